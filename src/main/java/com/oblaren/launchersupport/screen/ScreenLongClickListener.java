/*
 * Starts a drag of the long-pressed view from its screen. An icon view's drawable first gets the
 * tap effect, and a shadow cache is rendered onto a fresh canvas. The method always returns true,
 * so the long press is consumed even when it is ignored.
 */
package com.oblaren.launchersupport.screen;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblaren.launchersupport.utils.IconView3;
import com.oblaren.launchersupport.utils.ShadowCache;

class ScreenLongClickListener implements View.OnLongClickListener {

	final Screen3 screen;

	ScreenLongClickListener(Screen3 screen) {
		this.screen = screen;
	}

	@Override
	public boolean onLongClick(View v) {
		if (screen.mLauncherEnv == null || screen.pendingDrop) {
			return true;
		}
		if (v instanceof IconView3) {
			Drawable icon = ((IconView3) v).getIcon();
			if (icon != null) {
				screen.mLauncherEnv.getIconHelper().applyTapEffect(icon, false);
			}
		}
		Canvas c = new Canvas();
		ShadowCache shadowCache = new ShadowCache();
		shadowCache.renderShadowCache(v, c, 0);
		screen.mLauncherEnv.startDrag(screen, v);
		return true;
	}
}
