/*
 * Runnable that hands the tag cache's pending item wrappers to a new ViewPlacer, built with a
 * second argument of 0.
 */
package com.oblaren.launchersupport.base;

class CellLoader implements Runnable {
	final LoadTask owner;

	CellLoader(LoadTask owner) {
		this.owner = owner;
	}

	public final void run() {
		new ViewPlacer(owner.launcher, 0).placeItemWrappers(owner.launcher.tagCache.pendingItems);
	}
}
