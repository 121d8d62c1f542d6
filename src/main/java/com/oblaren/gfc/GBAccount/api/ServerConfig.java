package com.oblaren.gfc.GBAccount.api;

public final class ServerConfig
{
	private static boolean DEBUG = false;

	/**
	 * DEBUG is a private constant set to false, so this always returns the second URL.
	 */
	public static String getBaseUrl()
	{
		return DEBUG ? "http://192.168.0.211" : "http://api.example";
	}

}
