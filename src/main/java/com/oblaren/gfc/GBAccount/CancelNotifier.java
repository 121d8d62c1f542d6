/*
 * Runnable posted when a task is canceled before execute runs; it reports through the callback's
 * onFinish.
 */
package com.oblaren.gfc.GBAccount;

class CancelNotifier implements Runnable {

	final AccountTask2 task;

	CancelNotifier(AccountTask2 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.callback.onFinish();
	}

}
