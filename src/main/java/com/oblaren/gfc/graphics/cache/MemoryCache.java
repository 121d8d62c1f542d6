package com.oblaren.gfc.graphics.cache;

import android.util.LruCache;

import com.oblaren.gfc.cache.CachedBitmap;

/**
 * Keeps cached bitmaps by key within the given share of the heap, dropping the least recently
 * used.
 */
public final class MemoryCache {

	private final LruCache<String, CachedBitmap> cache;

	public MemoryCache(float heapShare) {
		int maxBytes = (int) (Runtime.getRuntime().maxMemory() * heapShare);
		cache = new LruCache<String, CachedBitmap>(Math.max(1, maxBytes)) {
			@Override
			protected int sizeOf(String key, CachedBitmap value) {
				return value.isRecycled() ? 1 : value.getDrawable().getBitmap().getByteCount();
			}
		};
	}

	public final CachedBitmap get(String key) {
		return cache.get(key);
	}

	public final void put(String key, CachedBitmap bitmap) {
		cache.put(key, bitmap);
	}

	public final void clear() {
		cache.evictAll();
	}
}
