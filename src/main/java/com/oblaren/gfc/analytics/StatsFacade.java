package com.oblaren.gfc.analytics;

import android.content.Context;

import com.oblaren.gfc.analytics2.Statistics;
import com.oblaren.gfc.stats.DeviceInfo;

/**
 * The device and user record of the statistics store.
 */
public final class StatsFacade {

	public static DeviceInfo getTracker(Context context) {
		return Statistics.getUserInfo(context);
	}

	public static String getDeviceId(Context context) {
		return getTracker(context).getDeviceId();
	}

	/**
	 * Keeps the push registration id as the device token.
	 */
	public static void submitCustomData(Context context, String deviceToken) {
		getTracker(context).setDeviceToken(deviceToken);
	}

	public static void commit(Context context) {
		Statistics.saveUser(context);
	}
}
