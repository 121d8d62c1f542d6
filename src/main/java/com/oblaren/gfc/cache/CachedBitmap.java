package com.oblaren.gfc.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.graphics.cache.MemoryCache;

/**
 * A bitmap drawable that its holders share. trash() lets go of it (the cache may still hand it to
 * others); recycle() frees the pixels.
 */
public final class CachedBitmap {

	private BitmapDrawable drawable;

	public CachedBitmap(BitmapDrawable drawable) {
		this.drawable = drawable;
	}

	public CachedBitmap(Resources res, Bitmap bitmap) {
		this(new BitmapDrawable(res, bitmap));
	}

	/**
	 * Null once trashed or recycled.
	 */
	public final BitmapDrawable getDrawable() {
		return isRecycled() ? null : drawable;
	}

	public final boolean isRecycled() {
		// Both trash and recycle null the drawable, so this is true after either.
		return drawable == null || drawable.getBitmap() == null || drawable.getBitmap().isRecycled();
	}

	public final void recycle() {
		if (drawable != null && drawable.getBitmap() != null) {
			// This frees the pixels for every holder that shares the bitmap, including the one
			// kept in the cache.
			drawable.getBitmap().recycle();
		}
		drawable = null;
	}

	public final void trash() {
		// Drops only this holder's reference; the bitmap stays usable for the others.
		drawable = null;
	}

	public static CachedBitmap load(Context context, String name, Bitmap.Config config) {
		return load(context, name, 0, 0, config, null);
	}

	public static CachedBitmap load(Context context, String name, int reqWidth, int reqHeight,
			Bitmap.Config config) {
		return load(context, name, reqWidth, reqHeight, config, null);
	}

	/**
	 * Decodes the drawable resource of that name in the context's package, sampled to the
	 * requested size; null if there is none. A cache, when given, keeps the result by package,
	 * name and size.
	 */
	public static CachedBitmap load(Context context, String name, int reqWidth, int reqHeight,
			Bitmap.Config config, MemoryCache cache) {
		// For example, "pkg/icon/64x64"; with sizes 0 and 0 the key ends in "/0x0".
		String key = context.getPackageName() + "/" + name + "/" + reqWidth + "x" + reqHeight;
		if (cache != null) {
			CachedBitmap cached = cache.get(key);
			// A cached entry that has been recycled is decoded again and replaced.
			if (cached != null && !cached.isRecycled()) {
				// A new holder over the shared drawable, so that trashing it leaves the cached
				// entry intact.
				return new CachedBitmap(cached.drawable);
			}
		}
		int resId = ResourceUtils.getResourceId(context, "drawable", name);
		if (resId <= 0) {
			return null;
		}
		Resources res = context.getResources();
		Bitmap bitmap = BitmapDecoder.decodeResourceSafe(res, resId, reqWidth, reqHeight, config, null);
		if (bitmap == null) {
			return null;
		}
		CachedBitmap result = new CachedBitmap(res, bitmap);
		if (cache != null) {
			// The cache gets a holder of its own, so the caller's trash() leaves the entry alone
			// but recycle() does not.
			cache.put(key, new CachedBitmap(result.drawable));
		}
		return result;
	}

	public static CachedBitmap create(Context context, String name, int reqWidth, int reqHeight,
			Bitmap.Config config, MemoryCache cache) {
		return load(context, name, reqWidth, reqHeight, config, cache);
	}
}
