package com.oblaren.gfc.GBAccount;

/**
 * Hears, on the main thread, how an account request went: it starts, then either gives its
 * result (0 or an error code with its message) or, when cancelled, finishes.
 */
public interface ResultCallback {

	void onResult(int code, String message);

	void onCancel();

	void onFinish();

	/**
	 * Empty by default, so implementers override it only to show progress.
	 */
	default void onStart() {
	}
}
