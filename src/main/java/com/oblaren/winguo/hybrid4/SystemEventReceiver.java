/*
 * Refreshes the launcher in response to system and app broadcasts. While the predefined tutorials
 * flag is set, it only acts on the install wizard finished action, which clears the flag and
 * starts loading. After that, broadcasts are ignored until the app controller reports ready. From
 * then on, the wallpaper, connectivity, theme, account and product update actions each trigger
 * their own refresh.
 */
package com.oblaren.winguo.hybrid4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.http.NetworkUtil;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.winguo.hybrid4.utils.UpdateChecker;

class SystemEventReceiver extends BroadcastReceiver {

	final Launcher launcher;

	SystemEventReceiver(final Launcher host) {
		super();

		launcher = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (launcher.mIsDestroyed) {
			return;
		}

		final String action = intent.getAction();

		if (launcher.predefinedTutorialsShown) {
			if (action
					.equals("com.oblaren.winguo.hybrid4.ACTION_INSTALL_WIZARD_FINISHED")) {
				launcher.predefinedTutorialsShown = false;

				if (launcher.appController != null) {
					launcher.appController.startLoad();
				}
			}
			return;
		}

		if (launcher.appController == null || !launcher.appController.isReady()) {
			return;
		}

		if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
			// wallpaper changed, applying new icon label style
			if (launcher.wallpaperUpdating) {
				launcher.wallpaperUpdating = false;
				return;
			}

			launcher.applyIconLabelStyle(3);

			final PreferenceFlags flags = new PreferenceFlags();
			flags.setFlag4();
			// After the label style is reapplied, a scan starts with only flag4 set, null for the
			// other two arguments and false.
			launcher.appController.startScan(flags, null, null, false);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// Recommendations refresh only when the network is connected, not when it drops.
			if (NetworkUtil.isConnected(launcher)) {
				launcher.refreshRecommendations();
			}
		} else if (action.equals("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME")) {
			final String themeName = intent.getStringExtra("themeName");
			launcher.applyTheme(themeName);
		} else if (action.equals(AccountManager.STATUS_CHANGED_ACTION)) {
			launcher.refreshAccountTheme();
		} else if (action.equals("RecmdConfig.ACTION_PRODUCT_UPDATED")) {
			UpdateChecker.startCheck(launcher);
		}
	}

}
