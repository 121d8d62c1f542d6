/*
 * Serves theme drawables and bitmaps by name through a swappable resolver, either a theme
 * package's or the app's own. When a package resolver finds nothing, it falls back to the app's
 * resources. It owns the caches that both resolvers share. Switching or resetting the theme clears
 * those caches before the resolver is replaced, so images from the old theme are not served from
 * them.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.BitmapCache;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.cache.DrawableCache;
import com.oblaren.gfc.graphics.cache.MemoryCache;

public final class DrawableManager {

	private final MemoryCache bitmapCache;
	private final DrawableCache resourceCache;
	private final BitmapCache decodeCache;
	private final DefaultDrawableResolver defaultResolver;
	private DrawableResolver resolver;

	public DrawableManager() {
		this(true);
	}

	/**
	 * With canCache false, all three caches are null and both resolvers receive a null bitmap
	 * cache.
	 */
	public DrawableManager(boolean canCache) {
		if (canCache) {
			bitmapCache = new MemoryCache(0.25f);
			resourceCache = new DrawableCache();
			decodeCache = new BitmapCache();
		} else {
			bitmapCache = null;
			resourceCache = null;
			decodeCache = null;
		}
		defaultResolver = new DefaultDrawableResolver(bitmapCache);
		resolver = null;
	}

	/**
	 * Falls back to the default resolver only when a package resolver returns null. A null name or
	 * no resolver gives null.
	 */
	private final CachedBitmap loadBitmap(Context context, String name,
			int reqSize, int maxSize, Bitmap.Config config) {
		CachedBitmap ret = null;
		if (name != null && resolver != null) {
			ret = resolver.loadBitmap(context, name, reqSize, maxSize, config);
			if (ret == null && !isDefault()) {
				ret = defaultResolver.loadBitmap(context, name, reqSize,
						maxSize, config);
			}
		}
		return ret;
	}

	/**
	 * Unlike getDrawable and getBitmap, this asks only the active resolver. It can therefore
	 * report false for a name the fallback would still supply.
	 */
	public final boolean hasDrawable(Context context, String name) {
		if (name != null && resolver != null) {
			return resolver.hasDrawable(context, name);
		} else {
			return false;
		}
	}

	/**
	 * Returns a new package context for a package theme, or the given context otherwise. The
	 * result can be null when that package context cannot be created.
	 */
	public final Context getThemeContext(Context context) {
		if (resolver != null && resolver instanceof PackageDrawableResolver) {
			return ((PackageDrawableResolver) resolver)
					.getPackageContext(context);
		} else {
			return context;
		}
	}

	public final CachedBitmap getBitmap(Context context, String name,
			int reqSize, int maxSize, Bitmap.Config config) {
		return loadBitmap(context, name, reqSize, maxSize, config);
	}

	public final void usePackage(String packageName) {
		resolver = new PackageDrawableResolver(packageName, bitmapCache);
	}

	public final void switchPackage(String packageName) {
		clearCache();
		usePackage(packageName);
	}

	public final void clearCache() {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		if (resourceCache != null) {
			resourceCache.clear();
		}
		if (decodeCache != null) {
			decodeCache.clear();
		}
	}

	public final void useDefault() {
		resolver = defaultResolver;
	}

	public final void resetToDefault() {
		clearCache();
		useDefault();
	}

	public final boolean isDefault() {
		return resolver instanceof DefaultDrawableResolver;
	}

	public final void trash() {
		clearCache();
		resolver = null;
	}

	public final Drawable getDrawable(Context context, String name) {
		Drawable ret = null;
		if (name != null && resolver != null) {
			Drawable drawable = resolver.getDrawable(context, name);
			if (drawable != null) {
				ret = drawable;
			} else if (!isDefault()) {
				drawable = defaultResolver.getDrawable(context, name);
				if (drawable != null) {
					ret = drawable;
				}
			}
		}
		return ret;
	}
}
