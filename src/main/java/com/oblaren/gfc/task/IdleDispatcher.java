/*
 * Runs queued runnables one at a time for a TaskQueue. It is called either as a message handler or
 * as a one-shot idle handler. The lock is held only to take the next runnable, so other threads
 * can add tasks while one runs. After each run it asks the queue to schedule the next one.
 */
package com.oblaren.gfc.task;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

/**
 * 消息队列空闲处理
 */
class IdleDispatcher extends Handler implements MessageQueue.IdleHandler {
	final TaskQueue owner;

	IdleDispatcher(TaskQueue owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Runnable runnable;
		synchronized (this.owner.pending) {

			int count = this.owner.pending.size();

			// An empty list ends the chain of dispatches; the next enqueue starts it again.
			if (count == 0) {
				return;
			}
			runnable = (Runnable) this.owner.pending.removeFirst();
		}

		runnable.run();

		synchronized (this.owner.pending) {
			this.owner.dispatchNext();
		}
	}

	/**
	 * Returning false removes this idle handler after one call. dispatchNext adds it again when
	 * the next task needs it.
	 */
	public boolean queueIdle() {
		this.handleMessage(null);
		return false;
	}
}
