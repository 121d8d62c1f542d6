/*
 * Wraps a runnable so that TaskQueue can tell posted tasks apart and run them when the message
 * queue is idle.
 */
package com.oblaren.gfc.task;

class QueuedTask implements Runnable {
	final TaskQueue owner;
	Runnable task;

	QueuedTask(TaskQueue owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	public void run() {
		task.run();
	}

}
