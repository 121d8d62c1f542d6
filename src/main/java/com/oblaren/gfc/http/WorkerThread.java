/*
 * Loops forever to run tasks from the scheduler. Each pass takes one task, calls the listener's
 * start hook, runs the request through HttpExecutor and then calls the end hook.
 */
package com.oblaren.gfc.http;

class WorkerThread extends Thread {
	final TaskScheduler scheduler;

	WorkerThread(TaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

    @Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			ScheduledTask scheduledTask = null;
			try {
				// take blocks until a producer hands over a task through the SynchronousQueue.
				scheduledTask = (ScheduledTask) this.scheduler.pendingTasks.take();

				if (null != this.scheduler.listener) {
					this.scheduler.listener.onTaskStart(scheduledTask.task,
							scheduledTask.userData);
				}

				HttpTask task = scheduledTask.task;

				// The executor's true or false result is not used; the task learns the outcome
				// through its own callback hooks.
				HttpExecutor.executeWithCallback(this.scheduler.context,
						task.getRequest(), scheduledTask.cancelSignal,
						task.getCallback(), task.getUserData());
			} catch (InterruptedException ie) {
				// The interrupt flag is set again before leaving, so the thread pool can see that
				// the worker was stopped.
				Thread.currentThread().interrupt();
				break;
			} catch (Exception e) {
			} finally {
				// onTaskEnd also runs after an exception, but not when take was interrupted,
				// because no task was taken then.
				if (null != scheduledTask && null != this.scheduler.listener) {
					this.scheduler.listener.onTaskEnd(scheduledTask.task,
							scheduledTask.userData);
				}

			}
		}
	}
}
