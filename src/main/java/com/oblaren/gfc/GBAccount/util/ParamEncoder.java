package com.oblaren.gfc.GBAccount.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a password for keeping in the preferences.
 */
public final class ParamEncoder {

	public static String encode(String value) {
		try {
			// NO_WRAP keeps the result on one line: "ab" gives "YWI=".
			return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
