package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.content.DialogInterface;
import com.oblaren.gfc.DownloadUtils.DownloadUtils;

/**
 * Starts the download with the app name as its key and the APK name as the file name.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final String url;
	final String key;
	final String fileName;

	DownloadClickListener(Context context, String url, String key, String fileName) {
		this.context = context;
		this.url = url;
		this.key = key;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The return value is ignored; a failed start gives no feedback.
		if (DownloadUtils.startDownload(context, url, key, fileName, null)) {
			// noop
		}
	}
}
