/*
 * Posts show, progress and done runnables for one id onto the folder's serial bus so they run in
 * order; setTotal resets the progress counter that ProgressRunnable turns into a percentage.
 */
package com.oblaren.launchersupport.base;

final class ProgressPoster {

	final FolderController folder;
	final boolean visible;
	public final int id;

	int progress;
	int total;

	public ProgressPoster(FolderController folder, int id, boolean visible) {
		this.folder = folder;
		this.total = 0;
		this.id = id;
		this.visible = visible;
	}

	protected final void setTotal(int total) {
		this.total = total;
		this.progress = 0;
	}

	protected final void postShow() {
		folder.mRBus.postSerial(new ShowRunnable(this));
	}

	protected final void postProgress() {
		folder.mRBus.postSerial(new ProgressRunnable(this));
	}

	protected final void postDone() {
		folder.mRBus.postSerial(new DoneRunnable(this));
	}
}
