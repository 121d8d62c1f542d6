package com.oblaren.winguo.hybrid4.utils;

/**
 * Base address of the product's web services (update check, sign-in redirect, link shortener and
 * the web pages AppNavigator opens). The system property "hybrid4.server" sets it; by default it
 * points at this machine.
 */
public final class ServerSettings {

	public static String getBaseUrl() {
		// Read on every call, so setting the property later changes every URL built afterwards.
		return System.getProperty("hybrid4.server", "http://127.0.0.1:8080");
	}
}
