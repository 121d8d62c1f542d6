package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

/**
 * Message 1: the download could not start; 1024: a selection that stayed put moves the page
 * dot.
 */
class ThemeDetailHandler2 extends Handler {
	final OnlineThemeDetailActivity activity;

	ThemeDetailHandler2(OnlineThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ignored once the screen is destroyed, so late posts touch no views.
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		case 1:
			// Only a toast; unlike the grid's handler, no item state is reset here.
			Toast.makeText(activity, R.string.online_download_failed, Toast.LENGTH_SHORT).show();
			break;
		case 1024:
			activity.selectPageIndicator(activity.selectedIndex);
			break;
		}
	}
}
