package com.oblaren.gfc.VoiceFun.utils;

/**
 * Checks on phone numbers.
 */
public final class NumberUtils {

	/** True for a non-empty string of digits only. */
	public static boolean isNumber(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			// Character.isDigit accepts any Unicode digit, not only ASCII 0-9.
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
