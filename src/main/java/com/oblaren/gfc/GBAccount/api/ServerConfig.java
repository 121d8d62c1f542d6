package com.oblaren.gfc.GBAccount.api;

public final class ServerConfig
{
	private static boolean DEBUG = false;

	/**
	 * DEBUG is fixed false, so the address set in the system property
	 * "com.oblaren.gfc.GBAccount.server" is always used (default: this machine).
	 */
	public static String getBaseUrl()
	{
		return DEBUG ? "http://192.168.0.211" : System.getProperty("com.oblaren.gfc.GBAccount.server", "http://127.0.0.1");
	}

}
