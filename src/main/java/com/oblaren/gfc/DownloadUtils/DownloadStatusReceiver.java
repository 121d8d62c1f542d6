/*
 * Reacts to status broadcasts at stage 32 whose key matches the helper's key. It starts the
 * installer for the output file and sets that URL's notification to open AppInstallActivity, so a
 * click opens the installer again. Other stages and keys are ignored.
 */
package com.oblaren.gfc.DownloadUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.install.ApkInstaller;

class DownloadStatusReceiver extends BroadcastReceiver {

	final AppDownloadHelper helper;

	DownloadStatusReceiver(AppDownloadHelper helper) {
		super();

		this.helper = helper;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(
				"com.oblaren.gdm.GBHttpFileDownloadTask.action.status")) {
			final int stage = intent.getIntExtra("stage", 0);
			switch (stage) {
			// Download finished
			case 32:
				if (intent.getStringExtra("key").equals(AppDownloadHelper.APP_DOWNLOAD_KEY)) {
					final DownloadNotificationManager notiMgr = DownloadNotificationManager
							.peekInstance();
					// Without a notification manager the installer is not started either.
					if (notiMgr == null) {
						break;
					}

					final String url = intent.getStringExtra("url");
					final String filePath = intent
							.getStringExtra("outputFilePath");

					helper.appContext.startActivity(ApkInstaller
							.createInstallIntent(filePath));

					// If the notification is clicked, we should install it
					// again.
					final Intent clickIntent = new Intent(helper.appContext,
							AppInstallActivity.class);
					clickIntent.putExtra("url", url);
					clickIntent.putExtra("outputFilePath", filePath);
					notiMgr.setClickIntent(url, clickIntent);
				}
				break;
			}

		}

	}
}
