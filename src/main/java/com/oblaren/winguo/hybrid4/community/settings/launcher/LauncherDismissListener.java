/*
 * Click handler that only dismisses the LauncherSettingsView's feedbackDialog and changes no other
 * state.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.view.View;

final class LauncherDismissListener implements View.OnClickListener {
	final LauncherSettingsView view;

	LauncherDismissListener(LauncherSettingsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.feedbackDialog.dismiss();
	}
}
