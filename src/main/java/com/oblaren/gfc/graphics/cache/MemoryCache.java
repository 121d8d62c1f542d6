package com.oblaren.gfc.graphics.cache;

import android.util.LruCache;

import com.oblaren.gfc.cache.CachedBitmap;

/**
 * Keeps cached bitmaps by key within the given share of the heap, dropping the least recently
 * used.
 */
public final class MemoryCache {

	/** A bitmap with the bytes it took when it was put. */
	private static final class Entry {
		final CachedBitmap bitmap;
		final int size;

		Entry(CachedBitmap bitmap) {
			this.bitmap = bitmap;
			// The size is fixed when the entry is put, so the cache total stays right after a
			// later recycle. It is at least 1, so every entry counts.
			this.size = bitmap.isRecycled() ? 1 : Math.max(1, bitmap.getDrawable().getBitmap().getByteCount());
		}
	}

	private final LruCache<String, Entry> cache;

	public MemoryCache(float heapShare) {
		// For example, a heap of 67,108,864 bytes with a share of 0.125 allows 8,388,608 bytes.
		int maxBytes = (int) (Runtime.getRuntime().maxMemory() * heapShare);
		cache = new LruCache<String, Entry>(Math.max(1, maxBytes)) {
			@Override
			protected int sizeOf(String key, Entry value) {
				return value.size;
			}
		};
	}

	public final CachedBitmap get(String key) {
		Entry entry = cache.get(key);
		return entry == null ? null : entry.bitmap;
	}

	public final void put(String key, CachedBitmap bitmap) {
		cache.put(key, new Entry(bitmap));
	}

	public final void clear() {
		// Entries are dropped, not recycled; holders keep their bitmaps.
		cache.evictAll();
	}
}
