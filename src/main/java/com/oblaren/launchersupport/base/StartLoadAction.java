/*
 * Runnable that tells the host a load is starting; LoadTask runs it before any stage.
 */
package com.oblaren.launchersupport.base;

class StartLoadAction implements Runnable {
	final LoadTask owner;

	StartLoadAction(LoadTask owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.launcher.host.startLoad();
	}
}
