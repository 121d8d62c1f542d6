/*
 * Holds one cancelled bit for a task. It locks on the task object, so cancel() and isCanceled()
 * share a monitor with the task, and cancel() wakes one thread that is waiting on that task.
 */
package com.oblaren.gfc.task;

public final class CancelFlag {
	private boolean canceled;
	private final CancelableTask task;

	public CancelFlag(CancelableTask task) {
		this.task = task;
	}

	public final void cancel() {
		synchronized (this.task) {
			this.canceled = true;
			this.task.notify();
		}
	}

	public final boolean isCanceled() {
		synchronized (this.task) {
			return this.canceled;
		}
	}
}
