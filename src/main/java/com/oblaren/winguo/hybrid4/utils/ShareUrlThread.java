/*
 * Runs at startup to settle ShareHelper.defaultShareUrl. A predefined resource URL wins. Otherwise
 * a URL stored in SettingsStore is reused, unless this is a first install or an upgrade or nothing
 * is stored. In those cases a new short link to the download page is requested, then saved and
 * published under ShareHelper.lock.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.utils.InstallChecker;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

final class ShareUrlThread extends Thread {

	final Context context;

	ShareUrlThread(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		// Used only when no predefined URL is configured.
		final SettingsStore p = SettingsStore.peekInstance();

		final String predefShareUrl = ResourceUtils.getString3(context,
				"hybrid4_predefined_share_url");
		if (predefShareUrl != null && predefShareUrl.length() > 0) {
			synchronized (ShareHelper.lock) {
				ShareHelper.defaultShareUrl = predefShareUrl;
			}
		} else {
			final InstallChecker ic = new InstallChecker(context);

			boolean shouldFetchLink = false;
			if (ic.isFirstInstall()) {
				shouldFetchLink = true;
			} else {
				if (ic.isUpgraded()) {
					// The fetched link embeds the version via ver, so after an upgrade the stored
					// link is dropped and fetched again.
					p.setDefaultShareUrl(null);
					shouldFetchLink = true;
				} else {
					String url = p.getDefaultShareUrl();
					if (url != null) {
						synchronized (ShareHelper.lock) {
							ShareHelper.defaultShareUrl = url;
						}
					} else {
						shouldFetchLink = true;
					}
				}
			}

			if (shouldFetchLink) {
				StringBuffer url = new StringBuffer();
				url.append(ServerSettings.getBaseUrl()).append("/download/desktopapp");
				String ver = ShareHelper.getAppVersion(context);
				url.append("?ver=").append(ver);

				String shortenUrl = null;
				shortenUrl = ShareHelper.shortenUrl(context, url.toString());

				// On failure nothing is stored, so a later ordinary run finds no stored URL and
				// fetches again.
				if (shortenUrl != null && shortenUrl.contains("http")) {
					synchronized (ShareHelper.lock) {
						ShareHelper.defaultShareUrl = shortenUrl;

						p.setDefaultShareUrl(shortenUrl);
					}
				}
			}
		}
	}
}
