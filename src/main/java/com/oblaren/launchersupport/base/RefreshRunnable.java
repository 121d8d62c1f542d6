/*
 * Runnable that calls applyChanges on its LayoutUpdater when run.
 */
package com.oblaren.launchersupport.base;

class RefreshRunnable implements Runnable {

	final LayoutUpdater host;

	RefreshRunnable(LayoutUpdater host) {
		this.host = host;
	}

	public final void run() {
		host.applyChanges();
	}
}
