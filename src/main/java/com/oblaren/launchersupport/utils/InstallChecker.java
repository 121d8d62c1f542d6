/*
 * Compares the version code saved in private preferences with the installed package's version
 * code, then saves the current code, so every construction overwrites the stored value. A missing
 * saved value (-1) means first install and never counts as an upgrade.
 */
package com.oblaren.launchersupport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class InstallChecker {
	private final SharedPreferences prefs;
	private final int savedVersion;
	private int currentVersion;
	private final boolean upgraded;

	public InstallChecker(final Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				"InstalltionChecker", Context.MODE_PRIVATE);
		savedVersion = prefs.getInt("version_code", -1);
		try {
			final PackageManager pm = context.getPackageManager();
			final String packageName = context.getPackageName();
			currentVersion = pm.getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			// A failed package lookup stores -1, so the next construction again reports a first
			// install.
			currentVersion = -1;
		}

		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("version_code", currentVersion);
		editor.apply();

		upgraded = (savedVersion == -1) ? false : (currentVersion > savedVersion);
	}

	public final boolean isFirstInstall() {
		return (savedVersion == -1);
	}

	public final boolean isUpgraded() {
		return upgraded;
	}
}
