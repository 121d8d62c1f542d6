package com.oblaren.gfc.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 单例，多异步处理器
 */
public final class TaskExecutor {
	private static final String TAG = TaskExecutor.class.getSimpleName();

	private static TaskExecutor instance;
	private final HandlerThread handlerThread;
	private final Handler handler;

	private final TaskQueue queue;

	/**
	 * Worker runs at minimum priority on its own looper thread.
	 */
	private TaskExecutor() {
		this.handlerThread = new HandlerThread(TAG);
		this.handlerThread.setPriority(Thread.MIN_PRIORITY);
		this.handlerThread.start();

		this.handler = new Handler(this.handlerThread.getLooper());

		// Built on the calling thread, so serial tasks run on the first caller's looper, not the
		// worker thread.
		this.queue = new TaskQueue();
	}

	/**
	 * 
	 * @return
	 */
	public static final TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/**
	 * 
	 * @return
	 */
	public static final TaskExecutor peekInstance() {
		return instance;
	}

	/**
	 * 提交工作到handler
	 * 
	 * @param runnable
	 */
	public final void postToWorker(Runnable runnable) {
		this.handler.post(runnable);
	}

	public final void enqueueSerial(Runnable runnable) {
		this.queue.enqueue(runnable);
	}

	public final void postSerial(Runnable runnable) {
		this.queue.post(runnable);
	}

	/**
	 * 取消
	 * 
	 * @param runnable
	 */
	public final void cancelPending(Runnable runnable) {
		this.handler.removeCallbacks(runnable);
	}

}
