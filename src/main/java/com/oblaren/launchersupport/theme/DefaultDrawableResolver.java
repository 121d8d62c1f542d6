/*
 * Resolves drawables from the given context's own resources. It checks existence by drawable
 * resource id, loads bitmaps through CachedBitmap with the memory cache passed in, and fetches
 * drawables by name through DrawableLoader.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.gfc.graphics.cache.MemoryCache;
import com.oblaren.gfc.display.ResourceUtils;

public final class DefaultDrawableResolver implements DrawableResolver {

	/**
	 * May be null when the owning DrawableManager was built without caching; it is passed to
	 * CachedBitmap.load unchanged.
	 */
	private final MemoryCache bitmapCache;

	public DefaultDrawableResolver(MemoryCache bitmapCache) {
		this.bitmapCache = bitmapCache;
	}

	@Override
	public boolean hasDrawable(Context context, String name) {
		int drawableId = ResourceUtils.getResourceId(context, "drawable", name);
		return drawableId > 0;
	}

	@Override
	public CachedBitmap loadBitmap(Context context, String name, int reqSize,
			int maxSize, Bitmap.Config config) {
		return CachedBitmap.load(context, name, reqSize, maxSize, config,
				bitmapCache);
	}

	@Override
	public Drawable getDrawable(Context context, String name) {
		return DrawableLoader.getDrawableByName(context, name);
	}
}
