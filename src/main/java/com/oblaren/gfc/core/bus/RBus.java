package com.oblaren.gfc.core.bus;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread, in order.
 */
public final class RBus {

	private static RBus instance;

	/**
	 * Bound to the main looper, so work posted from any thread runs on the main thread in posting
	 * order.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized RBus getInstance() {
		if (instance == null) {
			instance = new RBus();
		}
		return instance;
	}

	public final void post(Runnable runnable) {
		handler.post(runnable);
	}
}
