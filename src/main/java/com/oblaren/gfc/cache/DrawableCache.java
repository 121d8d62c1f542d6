/*
 * Maps names to drawables; every access is synchronized on the instance, so threads can share one
 * cache. get gives null for an absent key.
 */
package com.oblaren.gfc.cache;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Drawables kept by name until cleared.
 */
public final class DrawableCache {

	private final HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();

	public final synchronized Drawable get(String key) {
		return drawables.get(key);
	}

	public final synchronized void put(String key, Drawable drawable) {
		drawables.put(key, drawable);
	}

	public final synchronized void clear() {
		drawables.clear();
	}
}
