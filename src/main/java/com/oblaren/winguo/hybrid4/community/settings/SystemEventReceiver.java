package com.oblaren.winguo.hybrid4.community.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the settings panel when a broadcast it is registered for arrives (system dialogs closing,
 * the wallpaper switch).
 */
class SystemEventReceiver extends BroadcastReceiver {
	private final Activity panel;

	SystemEventReceiver(Activity panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast it is registered for finishes the panel, and the intent is not read.
		panel.finish();
	}
}
