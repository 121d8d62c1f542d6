/*
 * Builds the sign-in redirect URL once, from the base URL, package name, channel and device id,
 * and caches it in a static field for later calls.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;

import com.oblaren.gfc.analytics.StatsFacade;
import com.oblaren.gfc.util.config.AppConfig;

public class SignUrlProvider {

	private static String signUrl = null;

	public static final String getSignUrl(Context context) {
		// The cached value is never reset, so later changes to the base URL, channel or device id
		// do not appear in it.
		if (signUrl == null) {
			String channelId = AppConfig.getString(context,
					"UMENG_CHANNEL");
			StringBuffer url = new StringBuffer();
			url.append(ServerSettings.getBaseUrl()).append("/api.php?op=redirect&url_key=wo_sign");
			url.append("&package_name=").append(context.getPackageName());
			url.append("&channel_name=").append(channelId);
			url.append("&client=").append(3);
			url.append("&cudid=").append(StatsFacade.getDeviceId(context));
			signUrl = url.toString();
		}
		return signUrl;
	}
}
