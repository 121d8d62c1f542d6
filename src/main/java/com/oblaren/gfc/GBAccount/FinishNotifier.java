package com.oblaren.gfc.GBAccount;

/**
 * Runnable posted after a task canceled during execute returns; it calls the callback's onFinish.
 */
class FinishNotifier implements Runnable {

	final AccountTask2 task;

	FinishNotifier(AccountTask2 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.callback.onFinish();
	}

}
