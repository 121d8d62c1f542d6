/*
 * Tells the loading task's view that no icon could be decoded, by calling setUnavailableInfo.
 */
package com.oblaren.launchersupport.utils;

class SetUnavailableTask implements Runnable {
	final IconLoadTask owner;

	SetUnavailableTask(final IconLoadTask owner) {
		this.owner = owner;
	}

	@Override
	// Should run in UI thread
	public final void run() {
		owner.view.setUnavailableInfo();
	}
}
