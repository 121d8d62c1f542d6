/*
 * Base for runnables that can be cancelled. Each instance creates its own CancelFlag bound to
 * itself, so waiting on the task object can be ended by cancel().
 */
package com.oblaren.gfc.task;

public abstract class CancelableTask implements Runnable {
	private final CancelFlag cancelFlag;

	protected CancelableTask() {
		this.cancelFlag = new CancelFlag(this);
	}

	public final void cancel() {
		this.cancelFlag.cancel();
	}

	public final boolean isCanceled() {
		return this.cancelFlag.isCanceled();
	}
}
