/*
 * Counts one step on the poster and reports it as a whole percentage, e.g. 3 of 12 gives 25; steps
 * past total, or any step when total is 0, report nothing.
 */
package com.oblaren.launchersupport.base;

class ProgressRunnable implements Runnable {

	final ProgressPoster owner;

	ProgressRunnable(ProgressPoster owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.progress++;
		if (owner.progress <= owner.total) {
			int percentage = (int) (owner.progress / (float) owner.total * 100F);
			owner.folder.host.setGridSize(owner.id, percentage);
		}
	}
}
