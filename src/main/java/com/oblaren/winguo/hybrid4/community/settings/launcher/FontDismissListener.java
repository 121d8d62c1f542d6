/*
 * When the dialog it is attached to is dismissed, calls trash on the shared FontCacheManager
 * instance; the activity reference is only stored.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.content.DialogInterface;

import com.oblaren.winguo.hybrid4.community.settings.fonts.FontCacheManager;

final class FontDismissListener implements DialogInterface.OnDismissListener {
	final FontSettingsActivity activity;

	FontDismissListener(FontSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FontCacheManager.getInstance().trash();
	}
}
