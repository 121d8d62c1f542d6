/*
 * A launcher icon view that shows a logo bitmap from the environment's icon helper and, when
 * tapped, launches the intent parsed from the item's uri. The view owns the bitmap, and trashIcon
 * releases the previous holder on every reload and on destroy.
 */
package com.oblaren.launchersupport.app.shortcut;

import android.content.Intent;
import android.view.View;

import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

import java.net.URISyntaxException;

public final class AudioIconView extends AppIconView2 implements android.view.View.OnClickListener {
	/**
	 * Holder for the bitmap shown as the icon. It is trashed and nulled before a new one is
	 * assigned, so only one holder is kept at a time.
	 */
	private CachedBitmap mIconHolder;

	public AudioIconView(LauncherEnv3 env, ItemInfo info) {
		super(env, info);

		setLabel(info.title);
		setOnClickListener(this);

		loadIcon();
	}

	private void loadIcon() {
		final LauncherEnv3 env = getLauncherEnv();

		// With no environment nothing changes and the current icon stays.
		if (env != null) {
			trashIcon();

			final ThemeIconDrawer iconHelper = env.getIconHelper();

			mIconHolder = iconHelper.createLogoBitmap();
			// If createLogoBitmap returns null, setIcon is not called.
			if (mIconHolder != null) {
				setIcon(mIconHolder.getDrawable());
			}
		}
	}

	private void trashIcon() {
		if (mIconHolder != null) {
			mIconHolder.trash();
			mIconHolder = null;
		}
	}

	@Override
	public void innerDestroy() {
		trashIcon();
		super.innerDestroy();
	}

	@Override
	public void onClick(View v) {
		LauncherEnv3 env = getLauncherEnv();
		// The tag must be the ItemInfo; a null tag or environment makes the tap do nothing.
		final ItemInfo info = (ItemInfo)getTag();
		if (env != null && info != null) {
			try {
				// Flags 0 parse the uri as a plain intent uri. A malformed uri only prints the
				// stack trace, so nothing is launched.
				Intent intent = Intent.parseUri(info.uri, 0);
				env.startIntent(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}			
		}
	}

	@Override
	public final void updateIcon() {
		// The icon is reloaded before the superclass update runs.
		loadIcon();
		super.updateIcon();
	}
}
