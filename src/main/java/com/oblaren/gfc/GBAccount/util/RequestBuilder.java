package com.oblaren.gfc.GBAccount.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adds URL-encoded parameters to a request address.
 */
public final class RequestBuilder {

	/**
	 * For an address that already holds a query ("...?a=info"): each parameter follows an '&'.
	 */
	public static String appendParams(String url, List<NameValuePair2> params) {
		StringBuilder sb = new StringBuilder(url);
		for (NameValuePair2 param : params) {
			// Every parameter, including the first, follows an '&': "...?a=info" plus (b, 1) gives
			// "...?a=info&b=1".
			sb.append('&');
			append(sb, param);
		}
		return sb.toString();
	}

	/**
	 * For an address that ends its path with '?': the parameters form the query.
	 */
	public static String appendQuery(String url, List<NameValuePair2> params) {
		StringBuilder sb = new StringBuilder(url);
		// No '&' before the first: "x?" plus (a, 1), (b, 2) gives "x?a=1&b=2". An empty list
		// leaves the url unchanged.
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			append(sb, params.get(i));
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, NameValuePair2 param) {
		try {
			// URLEncoder uses form encoding, so a space becomes '+'.
			sb.append(URLEncoder.encode(param.name, "UTF-8")).append('=');
			if (param.value != null) {
				sb.append(URLEncoder.encode(param.value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
