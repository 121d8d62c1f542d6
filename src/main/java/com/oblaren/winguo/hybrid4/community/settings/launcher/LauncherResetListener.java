/*
 * On click, dismisses the feedback dialog, clears this app's preferred-activity defaults through
 * the PackageManager, and then refreshes the default-home icon, so the icon is redrawn after the
 * defaults are cleared.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.view.View;

final class LauncherResetListener implements View.OnClickListener {
	final LauncherSettingsView view;

	LauncherResetListener(LauncherSettingsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.feedbackDialog.dismiss();
		view.getContext().getPackageManager().clearPackagePreferredActivities(view.getContext().getPackageName());
		view.refreshDefaultHomeIcon();
	}
}
