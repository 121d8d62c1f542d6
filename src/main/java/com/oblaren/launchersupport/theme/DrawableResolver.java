/*
 * Resolves drawables by resource name: an existence test, a sized and configured bitmap load
 * returning a CachedBitmap, and a plain Drawable lookup.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.CachedBitmap;

public interface DrawableResolver {

	public boolean hasDrawable(Context context, String name);

	public CachedBitmap loadBitmap(Context context, String name, int reqSize,
			int maxSize, Bitmap.Config config);

	public Drawable getDrawable(Context context, String name);

}
