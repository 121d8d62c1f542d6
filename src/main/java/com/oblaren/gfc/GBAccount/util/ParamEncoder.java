package com.oblaren.gfc.GBAccount.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Encodes a password for keeping in the preferences: a salted one-way PBKDF2 digest, written as
 * "salt:digest" in Base64, from which the password cannot be read back.
 */
public final class ParamEncoder {

	public static String encode(String value) {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		try {
			byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(value.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
