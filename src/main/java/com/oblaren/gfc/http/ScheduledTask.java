/*
 * Holds the values one queued job needs: the task, the cancel signal the executor polls and the
 * user data passed to the listener.
 */
package com.oblaren.gfc.http;

final class ScheduledTask {
	final TaskScheduler scheduler;
	public final HttpTask task;
	public final CancelSignal cancelSignal;
	public final Object userData;

	ScheduledTask(TaskScheduler scheduler, HttpTask task,
			CancelSignal cancelSignal, Object userData) {
		this.scheduler = scheduler;
		this.task = task;
		this.cancelSignal = cancelSignal;
		this.userData = userData;
	}
}
