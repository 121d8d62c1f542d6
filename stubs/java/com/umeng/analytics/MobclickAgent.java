// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): it sends nothing and
// keeps what it is given in the app's preferences "umeng_analytics": the count of each event
// ("event" or "event/label"), the open page and the session state.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class MobclickAgent {

	private static Context appContext;

	private static SharedPreferences prefs(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		return appContext.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
	}

	private static void count(Context context, String key) {
		SharedPreferences p = prefs(context);
		p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
	}

	public static void onEvent(Context context, String eventId) {
		count(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		count(context, eventId + "/" + label);
	}

	public static void onResume(Context context) {
		prefs(context).edit().putBoolean("session_active", true).apply();
	}

	public static void onPause(Context context) {
		prefs(context).edit().putBoolean("session_active", false).apply();
	}

	public static void onPageStart(String page) {
		if (appContext != null) {
			prefs(null).edit().putString("page", page).apply();
		}
	}

	public static void onPageEnd(String page) {
		if (appContext != null) {
			prefs(null).edit().remove("page").apply();
		}
	}
}
