/*
 * Runs runnables one after another on the message queue of the thread that created the queue, so
 * that thread must have a Looper. Posted tasks wait until the queue is idle, and enqueued tasks go
 * out as normal messages. IdleDispatcher removes each task and then schedules the next one.
 */
package com.oblaren.gfc.task;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * 在创建线程的消息队列上按顺序执行任务
 * 
 */
public final class TaskQueue {
	LinkedList pending = new LinkedList();
	private MessageQueue messageQueue = Looper.myQueue();
	private IdleDispatcher idleDispatcher = new IdleDispatcher(this);

	/**
	 * 
	 * @param runnable
	 */
	public void enqueue(Runnable runnable) {
		synchronized (pending) {
			pending.add(runnable);
			// A size of 1 means the list was empty before this add, so no dispatch is pending.
			// Example: A is added while idle and dispatched, B is added before A runs, and A's run
			// then dispatches B.
			if (pending.size() == 1) {
				this.dispatchNext();
			}
		}
	}

	void dispatchNext() {
		if (this.pending.size() > 0) {
			Runnable runnable = (Runnable) pending.getFirst();
			// A QueuedTask runs only when the looper has no other messages waiting. Any other
			// runnable is sent as message 1 and runs in normal message order.
			if (runnable instanceof QueuedTask) {
				this.messageQueue.addIdleHandler(this.idleDispatcher);
			} else {
				this.idleDispatcher.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 
	 * @param runnable
	 */
	public void post(Runnable runnable) {
		this.enqueue(new QueuedTask(this, runnable));
	}

	/**
	 * A message or idle call that is already scheduled finds the list empty and runs nothing.
	 */
	public void cancel() {
		synchronized (pending) {
			pending.clear();
		}
	}
}
