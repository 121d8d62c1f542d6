package com.oblaren.gfc.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 单例，多异步处理器
 */
public final class TaskExecutor {
	private static final String TAG = TaskExecutor.class.getSimpleName();

	private static TaskExecutor instance;
	private final HandlerThread handlerThread;
	private final Handler handler;

	private final TaskQueue queue;
	private final Looper serialLooper = Looper.myLooper();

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
	 * Runs the runnable in turn on the serial queue and waits until it has run; on the queue's own
	 * thread it runs at once. What it throws is thrown here.
	 */
	public final void runSync(Runnable runnable) {
		if (Looper.myLooper() == serialLooper) {
			runnable.run();
			return;
		}
		FutureTask task = new FutureTask(runnable, null);
		this.queue.enqueue(task);
		try {
			task.get();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		}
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
