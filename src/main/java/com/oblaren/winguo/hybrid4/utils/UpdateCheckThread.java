package com.oblaren.winguo.hybrid4.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.app.NotificationCompat;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpHelper;
import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.gfc.util.storage.FileManager;
import com.oblaren.winguo.hybrid4.R;

final class UpdateCheckThread extends Thread {

	final Context context;

	UpdateCheckThread(Context context) {
		this.context = context;
	}

	private static boolean hasSameSignatures(PackageManager pm,
			String packageName, PackageInfo archiveInfo)
			throws PackageManager.NameNotFoundException {
		Signature[] installed = pm.getPackageInfo(packageName,
				PackageManager.GET_SIGNATURES).signatures;
		Signature[] archived = archiveInfo.signatures;
		// An empty or missing set on either side is treated as a mismatch, not a match.
		if (installed == null || archived == null || installed.length == 0
				|| archived.length == 0) {
			return false;
		}
		// Compared as sets, so order and duplicates don't matter.
		return new HashSet<Signature>(Arrays.asList(installed))
				.equals(new HashSet<Signature>(Arrays.asList(archived)));
	}

	@Override
	public void run() {
		try {
			// Claims the slot under the lock; a concurrent start returns at once and doesn't touch
			// the field in finally.
			synchronized (UpdateChecker.lock) {
				if (UpdateChecker.runningThread != null) {
					// Another thread is running, just return
					return;
				} else {
					// Mark myself as the current running thread
					UpdateChecker.runningThread = this;
				}
			}

			// Off wifi this defers to the Umeng flow with autoTip true, i.e. silent.
			if (!UpdateChecker.isWifiConnected(context)) {
				// Not on wifi, fall back to the Umeng update check
				UpdateHelper.forceUpdate(context, true);
				return;
			}

			String url = UpdateChecker.buildCheckUrl(context);

			HttpRequest request = new HttpRequest(url, 10000);
			String responseJson = HttpExecutor.fetchText(context, request);
			if (responseJson == null || responseJson.length() == 0) {
				// Nothing need to do
				return;
			}

			JSONObject resultObj = new JSONObject(responseJson);

			String jsonPackageName = resultObj.getString("packageName");
			// versionCode arrives as a string; a non-number throws and lands in the catch below.
			int jsonVersionCode = Integer.valueOf(resultObj
					.getString("versionCode"));
			String jsonUrl = resultObj.getString("url");

			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			int runningVersionCode = pm.getPackageInfo(
					context.getPackageName(), 0).versionCode;

			if (!jsonPackageName.equals(packageName)) {
				// Package name not matched, just return.
				return;
			}

			// The offered code is checked before download so an old or same version costs no
			// traffic.
			if (jsonVersionCode <= runningVersionCode) {
				// Nothing need to do if the offered version is not newer
				return;
			}

			// We prepare to download the new version now
			String downloadFilePath = null;
			boolean downloadSucceeded = false;

			boolean hasSdCard = ConnectivityUtils.isSdCardAvailable();
			if (!hasSdCard) {
				// Nothing we can do
				return;
			}

			ConnectivityUtils fm = new ConnectivityUtils();

			// Create the dir ".WinguoDownloadTemp"
			String tempDirPath = ".WinguoDownloadTemp";
			fm.createDirectory(tempDirPath);

			// Build the file path
			String fakeName = "WinguoUpdate.apk";
			downloadFilePath = fm.buildPath(tempDirPath, fakeName);

			// Up to three download attempts into the same temp file.
			for (int retry = 0; retry < 3; retry++) {
				// Try to download the data file
				boolean ok = HttpHelper.downloadFile(context, jsonUrl,
						downloadFilePath);
				if (ok) {
					downloadSucceeded = true;
					break;
				}
			}

			if (downloadSucceeded) {
				// Extract the application info
				PackageInfo packageInfo = pm.getPackageArchiveInfo(
						downloadFilePath, PackageManager.GET_ACTIVITIES
								| PackageManager.GET_SIGNATURES);
				if (packageInfo == null) {
					// Something is not correct
					// Delete the temp file directly
					FileManager.deleteFile(downloadFilePath);
					return;
				}

				// Package name and signature set are checked again on the file itself, since the
				// server's claims aren't enough.
				if (!packageName.equals(packageInfo.packageName)
						|| !hasSameSignatures(pm, packageName, packageInfo)) {
					// Not an update of this application
					// Delete the temp file directly
					FileManager.deleteFile(downloadFilePath);
					return;
				}

				// Checked again against the archive, which may differ from the JSON version.
				if (packageInfo.versionCode <= runningVersionCode) {
					// Nothing we need do for a version that is not newer
					// Just delete the temp file and return
					FileManager.deleteFile(downloadFilePath);
					return;
				}

				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// Both source dirs must point at the archive for label and icon to load from an
				// uninstalled file.
				appInfo.sourceDir = downloadFilePath;
				appInfo.publicSourceDir = downloadFilePath;
				CharSequence label = pm.getApplicationLabel(appInfo);
				String appName = label.toString();

				pm.getApplicationIcon(appInfo);

				// Create the apk install intent
				Intent intent = ApkInstaller.createInstallIntent(downloadFilePath);
				intent.putExtra("outputFilePath", downloadFilePath);

				// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, refreshing
				// its extras.
				PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Send the notification
				Notification note;

				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);
				builder.setContentIntent(pi)
						.setSmallIcon(R.drawable.ic_launcher)
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setContentTitle(appName)
						.setContentText(
								ResourceUtils.getString3(context,
										"hybrid4_product_update_msg"));

				note = builder.getNotification();

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Fixed id 12 replaces an earlier update notification instead of stacking.
				nm.notify(12, note);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early returns, so a later check can start.
			synchronized (UpdateChecker.lock) {
				// Only clear static field when I am the running thread
				if (UpdateChecker.runningThread == this) {
					UpdateChecker.runningThread = null;
				}
			}
		}
	}
}
