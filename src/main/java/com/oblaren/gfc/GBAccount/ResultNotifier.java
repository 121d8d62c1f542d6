/*
 * Runnable that hands a task's result to its callback; it copies code and message when built, so a
 * later task cannot alter them.
 */
package com.oblaren.gfc.GBAccount;

class ResultNotifier implements Runnable {

	final AccountTask2 task;

	final int code;

	final String message;

	ResultNotifier(AccountTask2 task) {
		this.task = task;
		this.code = task.manager.mResultCode;
		this.message = task.manager.message;
	}

	@Override
	public final void run() {
		task.callback.onResult(code, message);
	}

}
