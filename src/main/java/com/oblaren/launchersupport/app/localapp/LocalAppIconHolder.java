/*
 * Holds one icon, either as a plain drawable or as a composited cached bitmap; getIcon prefers the
 * drawable, and trashIcon releases both and nulls them.
 */
package com.oblaren.launchersupport.app.localapp;

import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.CachedBitmap;

public final class LocalAppIconHolder {
	public Drawable oriIcon;
	public CachedBitmap compoundIcon;

	public final Drawable getIcon() {
		if (oriIcon != null) {
			return oriIcon;
		}
		return compoundIcon != null ? compoundIcon.getDrawable() : null;
	}
	
	public final void trashIcon() {
		if (oriIcon != null) {
			oriIcon.setCallback(null);
			oriIcon = null;
		}
		
		if (compoundIcon != null) {
			compoundIcon.trash();
			compoundIcon = null;
		}
	}
}
