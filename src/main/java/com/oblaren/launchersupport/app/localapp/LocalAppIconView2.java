/*
 * Desktop icon for a local app. It gets or creates the LocalAppEntry2 for the item's uri from the
 * manager, shows the entry's label and icon, and shows a missed-call or unread-SMS badge.
 * Install-state callbacks reload or replace the icon, and onAppUpdated reuses onAppAvailable. The
 * uninstall callbacks hide the view and register it with the environment, and cancelling shows it
 * again. Clicks start the entry's intent, or show a toast when the app is unavailable.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.MessageCountMonitor;

public final class LocalAppIconView2 extends AppIconView2 implements View.OnClickListener {
	private LocalAppManager mAppMgr;

	private LocalAppEntry2 mAppEntry;

	private final String mUri;

	public LocalAppIconView2(LauncherEnv3 launcherEnv, ItemInfo ii) {
		super(launcherEnv, ii);

		mUri = ii.uri;
		mAppMgr = launcherEnv.getLocalAppManager();
		if (mAppMgr != null) {
			// Unlike the tile view, this creates the entry if it is missing. Both loads are
			// unforced, so a label and icon already cached on the entry are reused.
			mAppEntry = mAppMgr.getOrCreateEntry(mUri);
			if (mAppEntry != null) {
				setLabel(mAppEntry.loadLabel(launcherEnv, ii, false));
				setIcon(mAppEntry.loadIcon(launcherEnv, false));
			}
		}

		initNotice();

		setOnClickListener(this);
	}

	private final void initNotice() {
		LauncherAppState appState = LauncherAppState.getInstance();
		MessageCountMonitor mm = appState.getNewSmsAndMissedCallListener();

		// Uses the same badge rule as the tile view: only the dial and SMS keys are checked, and a
		// zero count shows no badge.
		if (mUri.equals(LocalAppManager.getDialComponentKey())) {
			int count = mm.getMissedCallCount();
			if (count > 0) {
				setDrawNotice(true);
				setNoticeStr(String.valueOf(count));
			}
		} else if (mUri.equals(LocalAppManager.getSmsComponentKey())) {
			int count = mm.getUnreadSmsCount();
			if (count > 0) {
				setDrawNotice(true);
				setNoticeStr(String.valueOf(count));
			}
		}
	}

	@Override
	public final void innerDestroy() {
		// The manager is handed the uri before this view drops its references to the manager and
		// the entry.
		if (mAppMgr != null) {
			mAppMgr.ensureEntry(mUri);
			mAppMgr = null;
		}

		mAppEntry = null;

		super.innerDestroy();
	}

	public final boolean isAppAvailable() {
		return mAppEntry != null && mAppEntry.isAvailable();
	}

	public final void onAppAvailable() {
		final LauncherEnv3 launcherEnv = getLauncherEnv();
		final ItemInfo ii = (ItemInfo) getTag();
		if (ii == null || launcherEnv == null || mAppEntry == null) {
			return;
		}

		// Both loads are forced, so the label comes from the package manager and the icon holder
		// is rebuilt.
		setLabel(mAppEntry.loadLabel(launcherEnv, ii, true));
		setIcon(mAppEntry.loadIcon(launcherEnv, true));

		invalidate();
	}

	public final void onAppUnavailable() {
		final LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv == null || mAppEntry == null) {
			return;
		}

		// Clearing resolve info first makes the forced reload fall to the theme placeholder icon.
		mAppEntry.setUnavailable();
		setIcon(mAppEntry.loadIcon(launcherEnv, true));

		invalidate();
	}

	public final void onAppUpdated() {
		onAppAvailable();
	}

	public final void onCancelUninstall() {
		if (!isDestroyed()) {
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}

	@Override
	public final void onClick(View view) {
		LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv == null || mAppEntry == null) {
			return;
		}

		if (mAppEntry.isAvailable()) {
			launcherEnv.startIntent(mAppEntry.activityIntent);
		} else {
			Context context = getContext();
			Toast.makeText(context, ResourceUtils.getString3(context, "launcher_support_icon_toast_warning_unavailable"), Toast.LENGTH_SHORT).show();
		}
	}

	public final void onNoticeStrUpdated(String notice) {
		if (notice != null && notice.length() > 0) {
			setDrawNotice(true);
			setNoticeStr(notice);
		} else {
			setDrawNotice(false);
			setNoticeStr(null);
		}
		invalidate();
	}

	@Override
	public void onPrepareChangePreference(PreferenceFlags flags) {
		// With flag 1, the entry's cached icon is released and the view shows no icon until
		// updateIcon reloads it.
		if (flags.hasFlag1()) {
			if (mAppEntry != null) {
				mAppEntry.trashIcon();
			}
			setIcon(null);
		}
		super.onPrepareChangePreference(flags);
	}

	public final void onPrepareUninstall() {
		// disable touch & draw
		setVisibility(View.GONE);
		invalidate();

		final LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv != null) {
			launcherEnv.setPreparingToUninstall(this);
		}
	}

	@Override
	public final void updateIcon() {
		LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv != null && mAppEntry != null) {
			// Unavailable apps keep their current icon, while super.updateIcon still runs whenever
			// an environment and an entry exist.
			if (mAppEntry.isAvailable()) {
				setIcon(mAppEntry.loadIcon(launcherEnv, true));
			}
			super.updateIcon();
		}
	}
}
