/*
 * Three getters give the image, app and redirect endpoints, each ending in "&h=" so that callers
 * can append the query from RecmdUtils.buildQuery. While useOverride is true, each getter returns
 * its override string instead of the server-based address.
 */
package com.oblaren.launchersupport.recmd;

/**
 * The recommendation server's addresses; its base address comes from the system property
 * "com.oblaren.gfc.recmd.server" (default: this machine).
 */
public final class RecmdUrls {
	/**
	 * Every getter reads this flag; the override strings below are used only while it is true.
	 */
	private static boolean useOverride = false;
	private static String overrideImageUrl = "";
	private static String overrideAppUrl = "";
	private static String overrideRedirectUrl = "";
		
	public static final String getImageUrl() {
		if (useOverride) {
			return overrideImageUrl;
		}
		return System.getProperty("com.oblaren.gfc.recmd.server", "http://127.0.0.1") + "/api.php?r=data/api/getimage&h=";
	}
	
	public static final String getAppUrl() {
		if (useOverride) {
			return overrideAppUrl;
		}
		return System.getProperty("com.oblaren.gfc.recmd.server", "http://127.0.0.1") + "/api.php?r=data/api/getapp&h=";
	}
	
	public static final String getRedirectUrl() {
		if (useOverride) {
			return overrideRedirectUrl;
		}
		return System.getProperty("com.oblaren.gfc.recmd.server", "http://127.0.0.1") + "/api.php?r=data/api/redirect&h=";
	}

}
