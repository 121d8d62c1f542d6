/*
 * Runnable from postShow; calls the host's addShortcut with the poster's id, two nulls and its
 * visible flag.
 */
package com.oblaren.launchersupport.base;

class ShowRunnable implements Runnable {

	final ProgressPoster owner;

	ShowRunnable(ProgressPoster owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.folder.host.addShortcut(owner.id, null, null, owner.visible);
	}
}
