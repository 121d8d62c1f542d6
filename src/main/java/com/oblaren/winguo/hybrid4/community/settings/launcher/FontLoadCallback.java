/*
 * Relays font scan events to the activity's handler as messages. Message 1 carries the title in
 * obj and the progress in arg1, message 2 means the scan has finished, and a scan start sends
 * nothing.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.os.Message;

import com.oblaren.winguo.hybrid4.community.settings.fonts.FontLoadListener;

final class FontLoadCallback implements FontLoadListener {
	final FontSettingsActivity activity;

	FontLoadCallback(FontSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanning(String title, int progress) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = title;
		msg.arg1 = progress;
		activity.mHandler.sendMessage(msg);
	}

	@Override
	public void onScanStart() {
	}

	@Override
	public void onScanFinished() {
		activity.mHandler.sendEmptyMessage(2);
	}
}
