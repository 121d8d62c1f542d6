/*
 * Thin wrappers over UmengUpdateAgent. checkUpdate runs the default check on any network, and
 * forceUpdate runs a forced check that reports to an UpdateResponseListener. isNetworkAvailable
 * supplies that listener's timeout message choice.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.update.UmengUpdateAgent;

public final class UpdateHelper {

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public static final void checkUpdate(Context context) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context.getApplicationContext());
	}

	public static final void forceUpdate(Context context, boolean autoTip) {
		// autoTip becomes the listener's silent flag, so passing true suppresses its toasts.
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(context,
				autoTip));
		UmengUpdateAgent.forceUpdate(context);
	}
}
