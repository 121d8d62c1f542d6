package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.community.settings.about.CopyrightActivity;

/**
 * Opens the product's web pages (home, mall, news, venture, shops, web search) and any other URL.
 * Pages under file:///android_asset/ open in CopyrightActivity, the rest in a browser.
 */
public final class AppNavigator {

	private static final String ASSET_BASE_URL = "file:///android_asset/";

	/** The predefined mall page, when the product defines one. */
	private static String mallUrl;

	/** The signed-in vendor's own shop page; null when signed out. */
	private static String shopUrl;

	/** The shop page from the predefined home screen. */
	private static String myShopUrl;

	public static void init(Context context) {
		final String url = ResourceUtils.getString(context, "hybrid4_predefined_mall_url");
		// A missing or empty resource keeps the server's "/mall" page.
		if (url != null && url.length() > 0) {
			mallUrl = url;
		}
	}

	public static String getHomeUrl() {
		return ServerSettings.getBaseUrl() + "/";
	}

	public static String getMallUrl() {
		return mallUrl != null ? mallUrl : ServerSettings.getBaseUrl() + "/mall";
	}

	public static String getNewsUrl() {
		return ServerSettings.getBaseUrl() + "/news";
	}

	/**
	 * A browse target equal to this one shows the mall in the launcher instead of a browser.
	 */
	public static String getWorkspaceTarget() {
		// Follows getMallUrl, so a predefined mall page changes this target too.
		return getMallUrl();
	}

	public static void setShopUrl(String url) {
		shopUrl = url;
	}

	public static void setMyShopUrl(String url) {
		myShopUrl = url;
	}

	public static void openShops(Context context) {
		String url = shopUrl;
		// Order: the signed-in shop, then the home-screen shop, then the server's "/shops"; an
		// empty string counts as missing.
		if (url == null || url.length() == 0) {
			url = myShopUrl;
		}
		if (url == null || url.length() == 0) {
			url = ServerSettings.getBaseUrl() + "/shops";
		}
		openUrl(context, url);
	}

	public static void openVenture(Context context) {
		openUrl(context, ServerSettings.getBaseUrl() + "/venture");
	}

	public static void openWebSearch(Context context, String wd, double lat, double lng, String addr) {
		StringBuilder url = new StringBuilder(ServerSettings.getBaseUrl());
		// A null term or address is sent as an empty parameter.
		url.append("/search?wd=").append(URLEncoder.encode(wd != null ? wd : ""));
		// Coordinates use Java's double text, e.g. 31.2 gives "31.2" but 0.0001 gives "1.0E-4".
		url.append("&lat=").append(lat).append("&lng=").append(lng);
		url.append("&addr=").append(URLEncoder.encode(addr != null ? addr : ""));
		openUrl(context, url.toString());
	}

	public static void openUrl(Context context, String url) {
		Intent intent;
		if (url.startsWith(ASSET_BASE_URL)) {
			intent = new Intent(context, CopyrightActivity.class);
			intent.putExtra("resName", url.substring(ASSET_BASE_URL.length()));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		// Needed when context is not an activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
