/*
 * Starts downloads and reports their results with toasts. startDownloadTask checks the network,
 * makes sure the helper, notification manager and download manager exist, and adds a task when
 * hasTask returns nonzero. It then shows a notification and starts the task, and each failure
 * shows a toast and returns false. Finished files go to a download directory built by
 * ConnectivityUtils, and a hidden temporary directory is passed along for the task.
 */
package com.oblaren.gfc.DownloadUtils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.download.DownloadManager;
import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.http.NetworkUtil;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.util.storage.ConnectivityUtils;

/**
 * 下载相关辅助方法类
 * 
 * 
 */
public final class DownloadUtils {

	/**
	 * Shows a toast for five listed codes, using the filename only for -7; any other code shows
	 * nothing.
	 */
	public static final void showErrorToast(final Context context,
			final String filename, final int error) {
		switch (error) {

		case -7:
			Toast.makeText(
					context,
					filename
							+ ResourceUtils.getString3(context,
									"downloadutils_toast_downloading"),
					Toast.LENGTH_SHORT).show();
			break;

		case -6:
			Toast.makeText(
					context,
					ResourceUtils.getString3(context,
							"downloadutils_toast_task_not_found"),
					Toast.LENGTH_SHORT).show();
			break;

		case -3:
			Toast.makeText(
					context,
					ResourceUtils.getString3(context,
							"downloadutils_toast_max_task"), Toast.LENGTH_SHORT)
					.show();
			break;

		case -2:
			Toast.makeText(
					context,
					ResourceUtils.getString3(context,
							"downloadutils_toast_invalid_param"),
					Toast.LENGTH_SHORT).show();
			break;

		case -1:
			Toast.makeText(
					context,
					ResourceUtils.getString3(context,
							"downloadutils_toast_busy"), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	/**
	 * 是否正在下载
	 */
	public static boolean showIfDownloading(final Context context,
			final String title, final String url) {

		DownloadManager dm = DownloadManagerHolder.peekInstance();
		// A zero checkDetached result counts as already downloading and returns true; with no
		// manager it returns false.
		if (dm != null && dm.checkDetached(url) == 0) {

			Toast.makeText(
					context,
					title
							+ ResourceUtils.getString3(context,
									"downloadutils_toast_downloading"),
					Toast.LENGTH_SHORT).show();
			return true;
		}

		return false;
	}

	/**
	 * 下载完成后启动安装页面<br>
	 * 使用内部定义的 KEY<br>
	 * 使用默认状态管理
	 * 
	 * @param output
	 *            输出路径
	 */
	public static boolean startDownload(final Context context,
			final String title, final String url, final String output,
			final Intent srcIntent) {
		return startDownloadTask(context, AppDownloadHelper.APP_DOWNLOAD_KEY,
				title, url, output, "" /* DEFAULT STATE MANAGER */, srcIntent);
	}

	/**
	 * 全定制下载方法
	 * 
	 * @param key
	 *            附加下载内容, 在状态回调中取得
	 * @param output
	 *            输出路径
	 * @param statusName
	 *            自定义状态管理器
	 */
	public static boolean startDownloadTask(final Context context,
			final String key, final String title, final String url,
			final String output, final String statusName, final Intent srcIntent) {

		if (!(NetworkUtil.isConnected(context))) {
			Toast.makeText(
					context,
					ResourceUtils.getString3(context,
							"downloadutils_toast_network_fail"),
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// Creating the helper here registers the status receiver before any task starts.
		AppDownloadHelper appDownloadHelper = AppDownloadHelper
				.getInstance(context);

		DownloadNotificationManager notiMgr = DownloadNotificationManager
				.getInstance(context);
		DownloadManager dm = DownloadManagerHolder
				.getInstance(context);

		// A zero result skips adding, so only the existing task is started again.
		if (dm.hasTask(url) != 0) {

			if (!ConnectivityUtils.isSdCardAvailable()) {
				Toast.makeText(
						context,
						ResourceUtils.getString3(context,
								"downloadutils_toast_insert_sd"),
						Toast.LENGTH_SHORT).show();
				return false;
			}

			/* Add task */
			ConnectivityUtils storageUtils = new ConnectivityUtils();
			storageUtils.createDirectory("WinguoDownload");
			storageUtils.createDirectory(".WinguoDownloadTemp");
			final String outputFile = storageUtils.buildPath(
					"WinguoDownload", output);
			// A null path is reported the same way as missing storage.
			if (outputFile == null) {
				Toast.makeText(
						context,
						ResourceUtils.getString3(context,
								"downloadutils_toast_insert_sd"),
						Toast.LENGTH_SHORT).show();
				return false;
			}

			final int ret = dm.addTask(key, new HttpRequest(url, 10 * 1000),
					".WinguoDownloadTemp", outputFile, true, title);
			// Only -1 and -2 stop here; any other result goes on to notify and start.
			switch (ret) {
			case -1:
				Toast.makeText(
						context,
						ResourceUtils.getString3(context,
								"downloadutils_toast_busy"), Toast.LENGTH_SHORT)
						.show();
				return false;
			case -2:
				Toast.makeText(
						context,
						ResourceUtils.getString3(context,
								"downloadutils_toast_invalid_param"),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/* Show notification */
		notiMgr.addNotification(url, -1,
				title, srcIntent);

		/* Start task */
		ConnectivityUtils storageUtils = new ConnectivityUtils();
		// Created again because the path that skips adding never reached the earlier calls.
		storageUtils.createDirectory("WinguoDownload");
		storageUtils.createDirectory(".WinguoDownloadTemp");
		final int ret = dm.startTask(url);
		// Any nonzero result goes through showErrorToast.
		if (ret != 0) {
			showErrorToast(context, title, ret);
			return false;
		}

		Toast.makeText(
				context,
				title
						+ " "
						+ ResourceUtils.getString3(context,
								"downloadutils_toast_download_begin"),
				Toast.LENGTH_SHORT).show();

		return true;
	}

	/**
	 * Uses the same directory rule as startDownloadTask, so callers can find the finished file; it
	 * can return null.
	 */
	public static String getDownloadPath(final String output) {
		ConnectivityUtils storageUtils = new ConnectivityUtils();
		return storageUtils.buildPath("WinguoDownload", output);
	}
}
