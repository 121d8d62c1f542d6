/*
 * Entry point for the self-update check, plus helpers used by UpdateCheckThread. startCheck
 * launches a thread, and runningThread, guarded by lock, lets only one check run at a time while
 * extra threads return at once. buildCheckUrl packs the identifying parameters into a single
 * encoded h value. isWifiConnected decides between the direct check and the fallback.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblaren.gfc.analytics.StatsFacade;
import com.oblaren.gfc.log2.StatsRequestEncoder;

public final class UpdateChecker {

	/**
	 * Read and written only inside synchronized(lock), and cleared by the thread that set it when
	 * that thread finishes.
	 */
	static Thread runningThread;

	static final Object lock = new Object();

	public static void startCheck(Context context) {
		Thread t = new UpdateCheckThread(context);
		t.start();
	}

	static String buildCheckUrl(Context context) {

		StringBuffer sb = new StringBuffer();
		// Each parameter begins with &, and the joined string is encoded as a whole before being
		// appended as h.
		sb.append("&packagename=")
				.append(StatsFacade.getTracker(context).getPackageName());
		sb.append("&channelname=")
				.append(StatsFacade.getTracker(context).getChannel());
		sb.append("&key=").append("YOUR_API_KEY");

		String h = StatsRequestEncoder.encodeUrl(sb.toString());
		StringBuffer url = new StringBuffer();
		url.append(ServerSettings.getBaseUrl()).append("/api.php?r=update/api/check");
		url.append("&h=").append(h);

		return url.toString();
	}

	static boolean isWifiConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Returns true only for an available active network of wifi type; a missing
				// service, no active network or any exception gives false.
				if (info != null && info.isAvailable()) {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
