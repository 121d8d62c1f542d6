/*
 * Shares text through the system chooser and decides which link to append. getShareUrl chooses
 * among three URLs: a promoted short URL written by PromotionUrlThread, a custom URL set by the
 * app, and a default that ShareUrlThread may replace at startup. Every access to these shared
 * statics goes through lock, because background threads write them. shortenUrl is the blocking
 * network step that both threads use.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.display.ResourceUtils;

public final class ShareHelper {

	/**
	 * Guards promotedShortUrl, promotionWord, customShareUrl and defaultShareUrl across the
	 * threads that read and write them.
	 */
	static final Object lock = new Object();

	static String promotedShortUrl;

	static String promotionWord;

	/**
	 * Fallback link; the thread started by init may replace it with a predefined, stored or
	 * freshly shortened URL.
	 */
	static String defaultShareUrl = "http://short.example/GrS1fm";

	private static String customShareUrl;

	/**
	 * Returns versionName without its last dot-separated part, so 2.3.1 gives 2.3 and 5 stays 5;
	 * returns an empty string if the package is not found.
	 */
	static final String getAppVersion(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			String ver = pi.versionName;
			int index = ver.lastIndexOf(".");
			if (index != -1) {
				ver = ver.substring(0, index);
			}
			return ver;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void shareText(Context context, String text) {
		try {
			String title = ResourceUtils.getString3(context,
					"hybrid4_common_share_title");

			Intent it = new Intent(Intent.ACTION_SEND);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			it.putExtra(Intent.EXTRA_TEXT, text);
			it.putExtra(Intent.EXTRA_SUBJECT, title);
			it.setType("text/plain");

			it = Intent.createChooser(it, title);
			// The chooser wraps the original intent, so NEW_TASK is set again on the wrapper; this
			// flag is needed when context is not an activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(it);
		} catch (Exception e) {
		}
	}

	static final String shortenUrl(Context context, String url) {
		StringBuffer requestUrl = new StringBuffer();
		requestUrl.append(ServerSettings.getBaseUrl()).append("/index.php");
		// The whole URL is encoded as one query value, so its own query string survives as part of
		// the url parameter.
		requestUrl.append("?action=create").append("&project=0").append("&url=")
				.append(URLEncoder.encode(url));

		HttpRequest request = new HttpRequest(requestUrl.toString(), 5000);

		String response = null;
		// Makes up to three fetches with the same request and stops at the first non-null
		// response.
		for (int retry = 0; retry < 3; retry++) {
			response = HttpExecutor.fetchText(context, request);
			if (response != null) {
				break;
			}
		}

		String shortenUrl = null;
		if (response != null) {
			try {
				// Expects a JSON array whose first object has url_short; an empty array, a missing
				// key or malformed text throws JSONException and the result stays null.
				JSONArray array = new JSONArray(response);
				shortenUrl = array.getJSONObject(0).getString("url_short");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return shortenUrl;
	}

	public static void sharePromotion(Context context) {
		// Holding lock while reading promotionWord and calling getShareUrl, which re-enters the
		// same lock, keeps the word and the link from a single consistent state.
		synchronized (lock) {
			String text = null;
			if (promotionWord != null && promotionWord.length() > 0) {
				text = ResourceUtils.getString3(context,
						"hybrid4_winguo_share_promotion_word_prefix")
						+ promotionWord;
			} else {
				String defWord = ResourceUtils.getString3(context,
						"hybrid4_winguo_share_promotion_word_def");
				String appName = (String) context.getApplicationInfo()
						.loadLabel(context.getPackageManager());
				text = appName + defWord;
			}

			// The result is the prefix plus the word (or the app name plus the default word), a
			// space, and the chosen link.
			text += " " + getShareUrl();

			shareText(context, text);
		}
	}

	public static final void setCustomShareUrl(String url) {
		// Null or empty input is ignored, so a custom URL, once set, cannot be cleared through
		// this method.
		if (url == null || url.length() <= 0) {
			return;
		}

		synchronized (lock) {
			customShareUrl = url;
		}
	}

	public static void init(Context context) {
		Thread t = new ShareUrlThread(context);
		t.start();
	}

	public static final void setPromotion(Context context, String word,
			String promoteUrl) {
		// A non-empty URL starts asynchronous shortening and keeps the old values until it
		// succeeds; otherwise the promotion is cleared at once.
		if (promoteUrl != null && promoteUrl.length() > 0) {
			Thread t = new PromotionUrlThread(promoteUrl, context, word);
			t.start();
		} else {
			synchronized (lock) {
				promotionWord = null;
				promotedShortUrl = null;
			}
		}
	}

	public static final String getShareUrl() {
		synchronized (lock) {
			String url;
			// Priority is promoted short URL, then custom URL, then default, and an empty string
			// counts as absent.
			if (promotedShortUrl != null && promotedShortUrl.length() > 0) {
				url = promotedShortUrl;
			} else if (customShareUrl != null && customShareUrl.length() > 0) {
				url = customShareUrl;
			} else {
				url = defaultShareUrl;
			}
			return url;
		}
	}
}
