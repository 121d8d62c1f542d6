/*
 * Cancels the owning FontSettingsActivity's fontLoader whenever the dialog it is attached to is
 * cancelled, and does nothing else.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.content.DialogInterface;

final class FontCancelListener implements DialogInterface.OnCancelListener {
	final FontSettingsActivity activity;

	FontCancelListener(FontSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.fontLoader.cancel();
	}
}
