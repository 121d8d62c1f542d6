/*
 * Runnable posted just before a task executes; it calls the callback's onStart.
 */
package com.oblaren.gfc.GBAccount;

class StartNotifier implements Runnable {

	final AccountTask2 task;

	StartNotifier(AccountTask2 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.callback.onStart();
	}

}
