package com.oblaren.gfc.GBAccount.api;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs account requests with the key the server handed out ("getkey"). A signed request is its
 * parameter text followed by the HMAC-SHA1 of that text under the key.
 */
final class RequestSigner {

	/**
	 * Takes the key, secret and token from the server's "key.secret.token" answer.
	 * @return false when the answer does not hold all three
	 */
	static boolean applyKey(String hash, Credentials cred) {
		if (hash == null) {
			return false;
		}
		// split takes a regex, so the dot is escaped. "k.s.t" gives three parts; "k..t" or "k.s"
		// are refused.
		String[] parts = hash.split("\\.");
		if (parts.length != 3 || parts[0].length() == 0 || parts[1].length() == 0 || parts[2].length() == 0) {
			return false;
		}
		// cred is changed only after all three parts pass.
		cred.setKey(parts[0]);
		cred.setSecret(parts[1]);
		cred.setToken(parts[2]);
		return true;
	}

	/**
	 * @return base64url(text) + "." + hex(HMAC-SHA1(key, text)), or null without a key
	 */
	static String sign(String text, Credentials cred) {
		if (cred.getKey() == null) {
			return null;
		}
		try {
			byte[] data = text.getBytes("UTF-8");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(cred.getKey().getBytes("UTF-8"), "HmacSHA1"));
			// The text is URL-safe base64 without padding: "ab" gives "YWI".
			StringBuilder sb = new StringBuilder(Base64.encodeToString(data,
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
			sb.append('.');
			for (byte b : mac.doFinal(data)) {
				// & 0xff turns a negative byte into two hex digits (-1 gives "ff"). The 20-byte
				// HMAC-SHA1 becomes 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure gives null, the same as a missing key.
			return null;
		}
	}
}
