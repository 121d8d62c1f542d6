/*
 * Looks up a drawable by resource name in the context's own package and loads it at a given
 * density, giving null instead of an exception when the name, the id or the load fails. An
 * instance loads once in its constructor, at the launcher icon density that ScreenInfo reports,
 * and keeps the drawable until trash releases it. The static methods also work alone: loadDrawable
 * turns the name into an id, then loadDrawableForDensity picks the loading route by SDK level.
 */
package com.oblaren.gfc.WGSearchGAO.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.gfc.sdk.SdkVersion;

public final class DrawableLoader {
	private Drawable mDrawable;

	public DrawableLoader(Context context, String resourceName) {
		this(context, resourceName, true);
	}

	public DrawableLoader(Context context, String resourceName,
			boolean isUseCustomIcon) {
		// The density comes from ScreenInfo's shared instance; if the resource is missing,
		// mDrawable stays null, and hasDrawable reports that.
		mDrawable = loadDrawable(
				context,
				resourceName,
				ScreenInfo.peekInstance()
						.getLauncherIconDensity());
	}

	public static final Drawable loadDrawableForDensity(Resources res,
			int resourceId, int iconDensity) {

		Drawable drawable = null;
		// A null Resources or an id of 0 or below returns null without loading anything.
		if (res != null && 0 < resourceId) {
			// getDrawableForDensity exists from API 15 on, so lower levels hand the work to the
			// cache package's scaled loader.
			if (SdkVersion.SDK_INT >= 15) {
				try {

					drawable = res.getDrawableForDensity(resourceId,
							iconDensity);

				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				drawable = com.oblaren.gfc.cache.DrawableLoader.loadDrawableScaled(res, resourceId, iconDensity);
			}

		}

		return drawable;
	}

	public static final Drawable loadDrawable(Context context,
			String resourceName, int iconDensity) {
		Drawable drawable = null;

		if (context != null && resourceName != null) {
			try {
				Resources res = context.getResources();
				// getIdentifier returns 0 when this package has no drawable of that name, and the
				// next check turns that into a null result.
				int resId = res.getIdentifier(resourceName, "drawable",
						context.getPackageName());
				if (0 < resId) {
					drawable = loadDrawableForDensity(res, resId, iconDensity);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	public final boolean hasDrawable() {
		return mDrawable != null;
	}

	public final Drawable getDrawable() {
		return mDrawable;
	}

	public final void trash() {
		if (mDrawable != null) {
			// Clearing the callback detaches the drawable from any view that registered itself, so
			// the released drawable holds no reference to that view.
			mDrawable.setCallback(null);
			mDrawable = null;
		}
	}
}
