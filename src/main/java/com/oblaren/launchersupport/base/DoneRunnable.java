/*
 * Runnable posted by ProgressPoster.postDone; when run it sets the poster's id as the host's
 * current screen.
 */
package com.oblaren.launchersupport.base;

class DoneRunnable implements Runnable {

	final ProgressPoster owner;

	DoneRunnable(ProgressPoster owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.folder.host.setCurrentScreen(owner.id);
	}
}
