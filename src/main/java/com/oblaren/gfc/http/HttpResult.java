/*
 * Copies the status line of an Apache response into immutable fields when it is built, so it can
 * be read after the connection is closed. Callbacks such as CallbackAdapter use getStatusCode() to
 * accept or refuse a response.
 */
package com.oblaren.gfc.http;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;

/**
 * http返回结果
 */
public final class HttpResult {
	private final int statusCode;
	private final int versionMajor;
	private final int versionMinor;
	private final String reasonPhrase;
	private final String protocol;

	private final String versionString;

	public HttpResult(HttpResponse response) {
		ProtocolVersion protocolVersion = response.getStatusLine()
				.getProtocolVersion();
		this.versionMajor = protocolVersion.getMajor();
		this.versionMinor = protocolVersion.getMinor();
		this.protocol = protocolVersion.getProtocol();
		// This reads the status line again instead of reusing protocolVersion; the text comes from
		// the same version object.
		this.versionString = response.getStatusLine().getProtocolVersion()
				.toString();
		this.reasonPhrase = response.getStatusLine().getReasonPhrase();
		this.statusCode = response.getStatusLine().getStatusCode();
	}

	public final int getStatusCode() {
		return this.statusCode;
	}
}
