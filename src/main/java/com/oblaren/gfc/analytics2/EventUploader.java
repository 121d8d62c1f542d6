package com.oblaren.gfc.analytics2;

import android.content.Context;

import com.oblaren.gfc.log2.StatsConfig;
import com.oblaren.gfc.log2.StatsLogger;

/**
 * Sends the kept statistics records. This build sends none (StatsConfig.sendAllowed is off):
 * an upload keeps the records and ends at once.
 */
public final class EventUploader {

	private static boolean uploading = false;

	public static synchronized boolean isUploading() {
		return uploading;
	}

	public static synchronized void setUploading(boolean value) {
		uploading = value;
	}

	public static void startUpload(Context context) {
		finish("events");
	}

	public static void startFullUpload(Context context) {
		finish("all records");
	}

	public static void startRetryUpload(Context context) {
		finish("errors");
	}

	private static void finish(String what) {
		// With sending off, the skip goes only to a debug line, which appears only when debug is
		// enabled.
		if (!StatsConfig.sendAllowed) {
			StatsLogger.logDebug("Upload of " + what + " skipped: sending is off");
		}
		// Every start path clears the flag at once, so isUploading is false again right after any
		// upload starts.
		setUploading(false);
	}
}
