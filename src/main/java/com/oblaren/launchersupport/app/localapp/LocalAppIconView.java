/*
 * Icon view for an installed app item; it binds a shared LocalAppEntry from LocalAppManager by the
 * item uri and unbinds it on destroy. The label and icon are loaded from the entry in the
 * constructor, and again when the app becomes available or is updated. onAppUnavailable marks the
 * entry unavailable and reloads, so the fallback icon shows. A click launches the entry's intent
 * or shows a toast. onPrepareUninstall hides the view and registers it with the env, and
 * onCancelUninstall shows it again.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.common.res.ResUtils;
import com.oblaren.launchersupport.app.AppIconView;
import com.oblaren.launchersupport.core.LocalAppManager;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.IconNotice;

public final class LocalAppIconView extends AppIconView implements View.OnClickListener {
	
	/**
	 * Final copy of the item uri used for both bindEntry and unbindEntry, so the pair always uses
	 * the same key.
	 */
	private final String mUri;

	private LocalAppManager mAppMgr;
	private LocalAppEntry   mAppEntry;
	private IconNotice      mIconNotice;

	public LocalAppIconView(LauncherEnv2 launcherEnv, ItemInfo itemInfo) {
		super(launcherEnv, itemInfo);
		
		mUri = itemInfo.uri;
		mIconNotice = new IconNotice(this, mUri);
		
		mAppMgr = launcherEnv.getLocalAppManager();
		mAppEntry = mAppMgr.bindEntry(mUri);
		
		// A null entry leaves the label and icon unset, and every later handler checks for it.
		if (mAppEntry != null) {
			// The label is loaded before the icon, and loadLabel may write the label back into the
			// item.
			setLabel(mAppEntry.loadLabel(launcherEnv, itemInfo));
			setIcon(mAppEntry.loadIcon(launcherEnv));
		}

		// Handle click icon action.
		setOnClickListener(this);
	}
	
	@Override
	public final void innerDestroy() {
		// Pairs with bindEntry in the constructor; innerDestroy must run only once, because the
		// manager and notice are null afterwards.
		mAppMgr.unbindEntry(mUri);
		mAppMgr = null;
		mAppEntry = null;
		mIconNotice.trash();
		mIconNotice = null;
		
		super.innerDestroy();
	}
	
	public final boolean isAppAvailable() {
		return mAppEntry != null && mAppEntry.isAvailable();
	}

	public final void onAppAvailable() {
		final LauncherEnv2 launcherEnv = getLauncherEnv();
		final ItemInfo itemInfo = (ItemInfo) getTag();
		if (itemInfo != null && launcherEnv != null && mAppEntry != null) {
			setLabel(mAppEntry.loadLabel(launcherEnv, itemInfo));
			setIcon(mAppEntry.loadIcon(launcherEnv));
			invalidate();
		}
	}
	
	public final void onAppUnavailable() {
		final LauncherEnv2 launcherEnv = getLauncherEnv();
		if (launcherEnv != null && mAppEntry != null) {
			// After setUnavailable, loadIcon takes its no-resolution branch and loads the fallback
			// icon; the label is left as it was.
			mAppEntry.setUnavailable();
			setIcon(mAppEntry.loadIcon(launcherEnv)); // Update icon.
			invalidate();
		}
	}
	
	public final void onAppUpdated() {
		// An update is handled like a new availability: the label and icon are both reloaded.
		onAppAvailable();
	}
	
	public final void onCancelUninstall() {
		ItemInfo info = (ItemInfo) getTag();
		if (info != null) {
			// Show the view.
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}
	
	@Override
	public final void onClick(View v) {
		// Open the app.
		final LauncherEnv2 launcherEnv = getLauncherEnv();
		final ItemInfo itemInfo = (ItemInfo) getTag();
		if (itemInfo != null && launcherEnv != null && mAppEntry != null) {
			if (mAppEntry.isAvailable()) {
				launcherEnv.startIntent(mAppEntry.activityIntent, 
						itemInfo.itemId, itemInfo.title);
			} else {
				// Show warning.
				Context context = getContext();
				String warningMsg = ResUtils.getString(context, 
						"launcher_support_icon_toast_warning_unavailable");
				Toast.makeText(context, warningMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public final void onPrepareUninstall() {
		// Hide the view.
		setVisibility(View.GONE);
		invalidate();
		
		LauncherEnv2 launcherEnv = getLauncherEnv();
		if (launcherEnv != null) {
			// The env is told which view is waiting to be uninstalled; onCancelUninstall only
			// undoes the hiding.
			launcherEnv.setPreparingToUninstall(this);
		}
	}
	
	@Override
	public final void updateIcon() {
		LauncherEnv2 launcherEnv = getLauncherEnv();
		if (launcherEnv != null && mAppEntry != null) {
			// For an unavailable entry the icon already loaded is kept, but the base update still
			// runs.
			if (mAppEntry.isAvailable()) {
				setIcon(mAppEntry.loadIcon(launcherEnv)); // Update icon.
			}

			// And let the super class update the icon.
			super.updateIcon();
		}
	}
	
}
