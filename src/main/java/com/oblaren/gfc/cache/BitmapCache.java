package com.oblaren.gfc.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Decoded bitmaps kept by name until cleared.
 */
public final class BitmapCache {

	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/**
	 * Only the references are dropped; the bitmaps are not recycled here.
	 */
	public final synchronized void clear() {
		bitmaps.clear();
	}
}
