/*
 * Holds a request's base URL, its connect timeout and live lists of headers and query parameters.
 * The parameters are URL-encoded as UTF-8 and appended when the URL is read.
 */
package com.oblaren.gfc.http;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * http请求
 */
public class HttpRequest {
	private final String url;
	private final List params = new java.util.LinkedList();
	private final List headers = new java.util.LinkedList();
	private final int connectTimeout;

	public HttpRequest(String url, int connectTimeout) {
		assert url != null && url.length() > 0;
		assert connectTimeout > 0;

		this.url = url;
		this.connectTimeout = connectTimeout;
	}

	/**
	 * The returned list is the request's own list. Callers add NameValuePair items to it, and the
	 * executor casts each item to that type.
	 */
	public final List getHeaders() {
		return headers;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final String getUrl() {
		if (null != this.params && !this.params.isEmpty()) // 加上参数
		{
			String queryPart = URLEncodedUtils.format(this.params, "UTF-8");
			return this.url + "?" + queryPart;
		}
		return this.url;
	}
}
