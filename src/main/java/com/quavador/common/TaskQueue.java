/*
 * Runs queued Runnables in order on one background thread. enqueue appends to a shared list and
 * notifies; the worker waits on that list, takes the head and runs it outside the lock.
 */
package com.quavador.common;

import java.util.LinkedList;

public final class TaskQueue {
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final WorkerThread workers[] = new WorkerThread[1];

	public TaskQueue() {
		for (int i = 0; i <= 0; i++) {
			workers[i] = new WorkerThread("worker thread");
			workers[i].start();
		}
	}

	public TaskQueue(String[] name) {
		// The loop creates exactly one worker and uses only name[0], so the array needs at least
		// one element.
		for (int i = 0; i <= 0; i++) {
			workers[i] = new WorkerThread(name[i]);
			workers[i].start();
		}
	}

	public final void shutdown() {
		synchronized (tasks) {
			tasks.clear();
		}

		if (workers != null && workers.length > 0) {
			for (WorkerThread w : workers) {
				w.requestStop();
			}
		}
	}

	public final void enqueue(Runnable task) {
		synchronized (tasks) {
			tasks.addLast(task);
			tasks.notify();
		}
	}

	final class WorkerThread extends Thread {

		private TaskQueue owner = TaskQueue.this;
		private boolean running = true;

		public WorkerThread(String name) {
			super(name);
		}

		/**
		 * The worker ignores interrupts while the list is empty, so the no-op task is what ends
		 * its wait and lets it see running as false.
		 */
		public final void requestStop() {
			running = false;

			// Enqueue a dummy task to wake up the worker thread
			owner.enqueue(new Runnable() {
				public final void run() {
				}
			});

			try {
				interrupt();
			} catch (Exception e) {
				// ignore
			}
		}

		@Override
		public final void run() {
			while (running) {
				Runnable r = null;
				synchronized (owner.tasks) {
					while (owner.tasks.isEmpty()) {
						try {
							owner.tasks.wait();
						} catch (InterruptedException e) {
							// ignore
						}
					}
					r = owner.tasks.removeFirst();
				}

				// The worker logs a RuntimeException and goes on with later tasks.
				try {
					r.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
					Logger.error("quavador", e.getMessage() == null ? "RuntimeException in WorkQueue" : e.getMessage());
				}
			}
		}
	}
}
