package com.oblaren.winguo.hybrid4.community.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the online detail's button and progress when its theme's download moves on, a package
 * is installed or removed, or the theme is switched.
 */
class DownloadStatusReceiver extends BroadcastReceiver {
	final OnlineThemeDetailActivity activity;

	DownloadStatusReceiver(OnlineThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts can outlive the screen or arrive before its theme is known.
		if (activity.destroyed || activity.themeInfo == null) {
			return;
		}
		// Download status for other urls is ignored; every other action always reloads the theme.
		if ("com.oblaren.gdm.GBHttpFileDownloadTask.action.status".equals(intent.getAction())
				&& !activity.themeInfo.url.equals(intent.getStringExtra("url"))) {
			return;
		}
		activity.loadTheme();
	}
}
