/*
 * Runnable that requests a garbage collection through System.gc; LoadTask posts it when a load was
 * not canceled.
 */
package com.oblaren.launchersupport.base;

class FinishGcAction implements Runnable {
	final LoadTask owner;

	FinishGcAction(LoadTask owner) {
		this.owner = owner;
	}

	public void run() {
		System.gc();
	}
}
