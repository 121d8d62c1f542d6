package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.content.DialogInterface;
import com.oblaren.gfc.DownloadUtils.DownloadUtils;

/**
 * Starts downloading the URL under the app's title, with the APK name as the file name.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final String title;
	final String url;
	final String fileName;

	DownloadClickListener(Context context, String title, String url, String fileName) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The return value is ignored; a failed start gives no feedback.
		if (DownloadUtils.startDownload(context, title, url, fileName, null)) {
			// noop
		}
	}
}
