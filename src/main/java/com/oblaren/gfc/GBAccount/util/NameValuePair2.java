/*
 * Holds an immutable name and value; RequestBuilder writes a null value as "name=".
 */
package com.oblaren.gfc.GBAccount.util;

/**
 * One query parameter.
 */
public final class NameValuePair2 {

	public final String name;

	public final String value;

	public NameValuePair2(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
