/*
 * Runnable that asks the JVM for a garbage collection through System.gc.
 */
package com.oblaren.launchersupport.base;

class CancelGcAction implements Runnable {
	final LoadTask owner;

	CancelGcAction(LoadTask owner) {
		this.owner = owner;
	}

	public void run() {
		System.gc();
	}
}
