package com.oblaren.gfc.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports screens and user actions to Umeng analytics. One instance, made by the application.
 */
public final class AnalyticsManager {

	private static AnalyticsManager instance;

	private final Context mContext;

	private AnalyticsManager(Context context) {
		// The application context is kept, so the single instance does not hold on to an activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized AnalyticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsManager(context);
		}
		return instance;
	}

	/**
	 * Null until getInstance has run, and again after destroyInstance.
	 */
	public static synchronized AnalyticsManager getExistingInstance() {
		return instance;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	/**
	 * category holds the screen class the action happens on and, when it opens one, the next
	 * screen's class (either may be null); the event's label is the first present of them.
	 */
	public final void trackEventType(String event, int type, String[] category) {
		String label = null;
		if (category != null) {
			// The first non-null name is the label; a null or all-null array sends the event
			// without one.
			for (String name : category) {
				if (name != null) {
					label = name;
					break;
				}
			}
		}
		if (label == null) {
			MobclickAgent.onEvent(mContext, event);
		} else {
			MobclickAgent.onEvent(mContext, event, label);
		}
	}

	public final void trackAction(String action, int type, String[] category) {
		trackEventType(action, type, category);
	}

	public final void trackAction(String action, String[] category) {
		trackEventType(action, 0, category);
	}

	public final void onPageStart(Object page) {
		// The page is named by its runtime class name, so onPageEnd needs an object of the same
		// class to close it.
		MobclickAgent.onPageStart(page.getClass().getName());
	}

	public final void onPageEnd(Object page) {
		MobclickAgent.onPageEnd(page.getClass().getName());
	}
}
