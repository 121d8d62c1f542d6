package com.oblaren.gfc.GBAccount.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The signed-in account as kept in the preferences "GBAccount": its id, the server credentials
 * of the session, the password for signing in again, and the avatar.
 */
public final class AccountPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("GBAccount", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// commit() writes synchronously, so the value is stored before the call returns.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getAccountId(Context context) {
		return prefs(context).getString("account_id", null);
	}

	public static void saveAccountId(Context context, String id) {
		put(context, "account_id", id);
	}

	public static Credentials getCredentials(Context context) {
		SharedPreferences p = prefs(context);
		// Any of the three may be null: never saved, or removed by onLoggedOut.
		return new Credentials(p.getString("key", null), p.getString("secret", null), p.getString("token", null));
	}

	public static void saveKey(Context context, String key) {
		put(context, "key", key);
	}

	public static void saveSecret(Context context, String secret) {
		put(context, "secret", secret);
	}

	public static void saveToken(Context context, String token) {
		put(context, "token", token);
	}

	public static void saveLoginHash(Context context, String hash) {
		put(context, "login_hash", hash);
	}

	public static void saveIdHash(Context context, String hash) {
		put(context, "id_hash", hash);
	}

	public static void saveEncodedPassword(Context context, String encoded) {
		put(context, "encoded_password", encoded);
	}

	public static void savePassword(Context context, String password) {
		put(context, "password", password);
		// Saving a password makes it valid again for getRememberedPassword.
		setLoginValid(context, true);
	}

	public static String getPassword(Context context) {
		return prefs(context).getString("password", null);
	}

	/**
	 * The password to sign in again with, or null once it is no longer valid (changed or signed
	 * out).
	 */
	public static String getRememberedPassword(Context context) {
		// login_valid gates the password; it reads as false when never set.
		return prefs(context).getBoolean("login_valid", false) ? getPassword(context) : null;
	}

	public static void setLoginValid(Context context, boolean valid) {
		prefs(context).edit().putBoolean("login_valid", valid).commit();
	}

	/**
	 * The account to sign in again automatically, or null.
	 */
	public static String getSavedUid(Context context) {
		// Auto sign-in needs a valid password as well as the id, because the id alone survives
		// sign-out.
		return getRememberedPassword(context) != null ? getAccountId(context) : null;
	}

	public static byte[] getSavedSecret(Context context) {
		String secret = prefs(context).getString("secret", null);
		return secret == null ? null : secret.getBytes();
	}

	public static void saveAvatar(Context context, byte[] data) {
		// NO_WRAP keeps the stored text on one line.
		put(context, "avatar", Base64.encodeToString(data, Base64.NO_WRAP));
	}

	public static void clearAvatar(Context context) {
		prefs(context).edit().remove("avatar").commit();
	}

	/**
	 * Ends the session: drops its credentials; the password too unless keepPassword. The account
	 * id stays for the sign-in screen.
	 */
	public static void onLoggedOut(Context context, boolean keepPassword) {
		SharedPreferences.Editor editor = prefs(context).edit()
				.remove("key").remove("secret").remove("token")
				.remove("login_hash").remove("id_hash").remove("avatar");
		if (!keepPassword) {
			// The account id is never removed here, so the sign-in screen can still show it.
			editor.remove("password").remove("encoded_password").putBoolean("login_valid", false);
		}
		// One commit for all removals, so the stored state never holds a half-ended session.
		editor.commit();
	}
}
