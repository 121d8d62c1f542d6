/*
 * Holds a key, secret and token behind getters and setters, plus a public free-form label; either
 * constructor may leave parts null.
 */
package com.oblaren.gfc.GBAccount.api;

public final class Credentials
{

	private String key = null;

	private String secret = null;

	private String token = null;

	public String label;

	public Credentials()
	{
	}

	public Credentials(String key, String secret, String token)
	{
		this.key = key;
		this.secret = secret;
		this.token = token;
	}

	public String getSecret()
	{
		return this.secret;
	}

	public String getToken()
	{
		return this.token;
	}

	/**
	 * True only when key, secret and token are all non-null; label is not checked, and empty
	 * strings count as present.
	 */
	public boolean isComplete()
	{
		return this.key != null && this.secret != null && this.token != null;
	}

	public String getKey()
	{
		return this.key;
	}

	public void setSecret(String secret)
	{
		this.secret = secret;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
}
