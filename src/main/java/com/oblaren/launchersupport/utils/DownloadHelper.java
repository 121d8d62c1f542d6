/*
 * Offers an app's APK to the user: an APK already in the download path is installed at once, a
 * download in progress is handed to DownloadUtils.showIfDownloading, and otherwise a dialog lets
 * the user start the download or dismiss it.
 */
package com.oblaren.launchersupport.utils;

import android.app.AlertDialog;
import android.content.Context;
import com.oblaren.gfc.DownloadUtils.DownloadNotificationManager;
import com.oblaren.gfc.DownloadUtils.DownloadUtils;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.gfc.util.storage.FileManager;

public final class DownloadHelper {
	public static void showDownloadDialog(Context context, String appName,
			String message, String downloadUrl, int appId) {

		// The file name is the app id plus .apk, e.g. 42 gives 42.apk, and the same name goes to
		// DownloadClickListener for the new download.
		String apkName = String.valueOf(appId) + ".apk";
		String apkPath = DownloadUtils.getDownloadPath(apkName);

		// apk file is already downloaded?
		if ((apkPath != null) && FileManager.exists(apkPath)) {
			// remove notification if any
			DownloadNotificationManager notifyMgr = DownloadNotificationManager
					.peekInstance();
			// peekInstance can return null; then there is no notification to remove.
			if (notifyMgr != null) {
				notifyMgr.remove(downloadUrl);
			}

			// install apk directly
			ApkInstaller.installPackage(context, apkPath);
			return;
		}

		// True means a running download was handled, so no second dialog is shown.
		if (DownloadUtils.showIfDownloading(context, appName, downloadUrl)) {
			return;
		}

		// not downloaded and not running
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(ResourceUtils.getString3(context,
				"launcher_support_wgwidget_not_download_title_prefix"));
		builder.setMessage(message);
		builder.setOnCancelListener(new EmptyCancelListener());
		builder.setPositiveButton(
				ResourceUtils.getString3(context,
						"launcher_support_wgwidget_download_now"),
				new DownloadClickListener(context, appName, downloadUrl,
						apkName));
		builder.setNegativeButton(
				ResourceUtils.getString3(context,
						"launcher_support_wgwidget_download_cancel"),
				new EmptyClickListener());
		builder.show();
	}
}
