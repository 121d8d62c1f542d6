/*
 * Opened from a download notification, this activity starts the installer for the file named in
 * its extras, removes that URL's notification if a manager exists, and finishes right away.
 */
package com.oblaren.gfc.DownloadUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.oblaren.gfc.install.ApkInstaller;

public final class AppInstallActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final String url = getIntent().getStringExtra("url");
		final String filePath = getIntent().getStringExtra("outputFilePath");

		startActivity(ApkInstaller.createInstallIntent(filePath));

		final DownloadNotificationManager notiMgr = DownloadNotificationManager
				.peekInstance();
		if (notiMgr != null) {
			notiMgr.remove(url);
		}
		finish();
	}
}
