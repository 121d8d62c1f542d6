package com.oblaren.launchersupport.recmd;

public final class RecmdUrls {
	private static boolean useOverride = false;
	private static String overrideImageUrl = "";
	private static String overrideAppUrl = "";
	private static String overrideRedirectUrl = "";
		
	public static final String getImageUrl() {
		if (useOverride) {
			return overrideImageUrl;
		}
		return "http://recmd.launcher.example/api.php?r=data/api/getimage&h=";
	}
	
	public static final String getAppUrl() {
		if (useOverride) {
			return overrideAppUrl;
		}
		return "http://recmd.launcher.example/api.php?r=data/api/getapp&h=";
	}
	
	public static final String getRedirectUrl() {
		if (useOverride) {
			return overrideRedirectUrl;
		}
		return "http://recmd.launcher.example/api.php?r=data/api/redirect&h=";
	}

}
