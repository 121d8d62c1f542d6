package com.oblaren.gfc.log2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Packs a query string into the single "h" parameter of a statistics request.
 */
public final class StatsRequestEncoder {

	public static String encodeUrl(String query) {
		try {
			// URL-safe alphabet with no padding or line breaks, so the text fits a query parameter
			// as is. For example, "a=1" gives "YT0x".
			return Base64.encodeToString(query.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so the raw query is not returned in practice.
			return query;
		}
	}
}
