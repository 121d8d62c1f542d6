/*
 * Hands the bitmap decoded by IconLoadTask to that task's view through setImg once the bus runs
 * it.
 */
package com.oblaren.launchersupport.utils;

import com.oblaren.gfc.cache.CachedBitmap;

class SetImageTask implements Runnable {
	final IconLoadTask owner;
	final CachedBitmap bitmap;

	SetImageTask(final IconLoadTask owner, final CachedBitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	// Should run in UI thread
	public final void run() {
		owner.view.setImg(bitmap);
	}
}
