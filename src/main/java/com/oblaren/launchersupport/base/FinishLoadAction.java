/*
 * Runnable that ends a load: it notifies the host, marks the launcher ready, empties the tag cache
 * and starts the launcher's timer.
 */
package com.oblaren.launchersupport.base;

class FinishLoadAction implements Runnable {
	final LoadTask owner;
	final long startTime;

	FinishLoadAction(LoadTask owner, long startTime) {
		this.owner = owner;
		this.startTime = startTime;
	}

	public final void run() {
		owner.launcher.host.finishLoad();

		owner.launcher.ready = true;

		owner.launcher.tagCache.clear();

		owner.launcher.startTimer();
	}
}
