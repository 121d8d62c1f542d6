/*
 * Reads the active connection from the connectivity service. No service, no active network, or a
 * network not yet connected all count as disconnected.
 */
package com.oblaren.gfc.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtil {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * Mobile connections are told apart by their APN name: cmwap, uniwap and 3gwap go through
	 * 10.0.0.172, ctwap through 10.0.0.200.
	 */
	public static NetworkType getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NetworkType.TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.TYPE_WIFI;
		}
		// For a mobile connection the extra info holds the APN name; it is lowercased so any case
		// matches.
		String apn = info.getExtraInfo();
		if (apn != null) {
			apn = apn.toLowerCase();
			if (apn.equals("cmwap") || apn.equals("uniwap") || apn.equals("3gwap")) {
				return NetworkType.TYPE_CM_CU_WAP;
			}
			if (apn.equals("ctwap")) {
				return NetworkType.TYPE_CT_WAP;
			}
		}
		// A mobile APN outside the WAP names, or no APN at all, counts as a direct connection.
		return NetworkType.TYPE_NET;
	}
}
