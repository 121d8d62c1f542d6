package com.oblaren.gfc.recmd;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the custom push messages of the recommendation service. A server message carries a
 * <TYPE .../TYPE> tag (with NORTYPE and NORMSG for notices); a recommendation request carries
 * <SERIAL .../SERIAL> and <QUERY .../QUERY>.
 */
public final class MessageParser {

	/**
	 * The first match of the pattern, tags included, or null.
	 */
	public static String findTag(String message, String pattern) {
		// "." in the pattern does not match a line break, so a tag split over lines is not found.
		// A null message throws.
		Matcher m = Pattern.compile(pattern).matcher(message);
		return m.find() ? m.group(0).trim() : null;
	}

	private static String tagValue(String message, String tag) {
		String found = findTag(message, "<" + tag + "(.+?)/" + tag + ">");
		// For example, "<SERIAL 42/SERIAL>": the first 7 and the last 8 characters are cut, and "
		// 42" trims to "42".
		return found == null ? null : found.substring(tag.length() + 1, found.length() - tag.length() - 2).trim();
	}

	public static String getServerMessage(Context context, String message) {
		// Returns the whole message unchanged when it has a TYPE tag, else null.
		return findTag(message, "<TYPE(.+?)/TYPE>") != null ? message : null;
	}

	public static String getSerial(Context context, String message) {
		return tagValue(message, "SERIAL");
	}

	public static String getRequestMessage(Context context, String message) {
		return tagValue(message, "QUERY");
	}
}
