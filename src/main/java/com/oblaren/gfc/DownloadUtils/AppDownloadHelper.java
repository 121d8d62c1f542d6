/*
 * Keeps one process-wide helper that registers a download-status receiver on the application
 * context when it is first requested, and unregisters it in destroyInstance. Status handling stays
 * active between the two calls.
 */
package com.oblaren.gfc.DownloadUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class AppDownloadHelper {

	/**
	 * DownloadStatusReceiver checks each status broadcast's key against this value, and
	 * startDownload tags its tasks with it.
	 */
	public static final String APP_DOWNLOAD_KEY = AppDownloadHelper.class
			.getPackage()
			+ AppDownloadHelper.class.getSimpleName()
			+ ".APP_DOWNALOAD_KEY";

	private static AppDownloadHelper sInstance = null;
	private BroadcastReceiver myBroadcastReceiver = new DownloadStatusReceiver(
			this);

	final Context appContext;

	private AppDownloadHelper(Context context) {
		appContext = context.getApplicationContext();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
		appContext.registerReceiver(myBroadcastReceiver, intentFilter);
	}

	public static final AppDownloadHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppDownloadHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	public static final void destroyInstance() {
		if (sInstance != null) {
			sInstance.onDestroy();
			sInstance = null;
		}
	}

	public final void onDestroy() {
		appContext.unregisterReceiver(myBroadcastReceiver);
	}
}
