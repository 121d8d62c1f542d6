package com.oblaren.gfc.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {
	private final ExecutorService executor;
	final Context context;
	private final int threadCount;
	final TaskListener listener;
	final SynchronousQueue pendingTasks;

	public TaskScheduler(Context context, int size, TaskListener listener) {
		// A fair SynchronousQueue holds nothing: offer succeeds only if a worker takes the task.
		this.pendingTasks = new SynchronousQueue(true);
		assert (context != null);
		assert (size > 0);
		assert (listener != null);
		this.context = context.getApplicationContext();
		this.threadCount = size;
		this.executor = Executors.newFixedThreadPool(this.threadCount);
		this.listener = listener;
	}

	public final boolean enqueue(HttpTask task, CancelSignal cancelSignal, Object userData) {
		boolean enqueued = false;
		assert (task != null);
		assert (cancelSignal != null);
		try {
			ScheduledTask scheduledTask = new ScheduledTask(this, task, cancelSignal, userData);
			// Waits up to a second, so workers that start() has just launched reach take in time.
			// Returns false when every worker is busy; the caller must retry.
			if (this.pendingTasks.offer(scheduledTask, 1, TimeUnit.SECONDS)) {
				enqueued = true;
			}
		} catch (Exception ie) {
			enqueued = false;
		}
		return enqueued;
	}

	/**
	 * Each worker loops until stop() interrupts it, so the pool's threads stay busy with these loops.
	 */
	public final void start() {
		for (int i = 0; i < this.threadCount; ++i) {
			this.executor.submit(new WorkerThread(this));
		}
	}

	public final void stop() {
		if (!this.executor.isShutdown()) {
			// Interrupts the worker loops, so the pool's threads end.
			this.executor.shutdownNow();
		}
	}
}
