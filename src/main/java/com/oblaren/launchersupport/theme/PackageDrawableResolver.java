/*
 * Resolves drawables and bitmaps from another installed package's resources, building that
 * package's context for each call. When the context cannot be made, every method reports a miss
 * with false or null, which lets DrawableManager fall back to the app's own drawables.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.gfc.graphics.cache.MemoryCache;
import com.oblaren.gfc.display.ResourceUtils;

public final class PackageDrawableResolver extends PackageContextHolder implements
		DrawableResolver {

	/**
	 * The same cache is shared with DrawableManager and its default resolver; it is null when
	 * caching is off.
	 */
	private final MemoryCache bitmapCache;

	public PackageDrawableResolver(String packageName, MemoryCache bitmapCache) {
		super(packageName);
		this.bitmapCache = bitmapCache;
	}

	@Override
	public boolean hasDrawable(Context context, String name) {
		Context packageContext = getPackageContext(context);
		if (packageContext != null) {
			int drawableId = ResourceUtils.getResourceId(packageContext,
					"drawable", name);
			return drawableId > 0;
		} else {
			return false;
		}
	}

	@Override
	public CachedBitmap loadBitmap(Context context, String name, int reqSize,
			int maxSize, Bitmap.Config config) {
		Context packageContext = getPackageContext(context);
		if (packageContext != null) {
			// Decoding uses the package context, so the name is looked up among that package's own
			// resources.
			return CachedBitmap.load(packageContext, name, reqSize, maxSize,
					config, bitmapCache);
		} else {
			return null;
		}
	}

	@Override
	public Drawable getDrawable(Context context, String name) {
		Context packageContext = getPackageContext(context);
		if (packageContext != null) {
			return DrawableLoader.getDrawableByName(packageContext, name);
		} else {
			return null;
		}
	}

}
