/*
 * A Runnable queued once for each handled package broadcast. When run, it calls resetState on the
 * owner's host.
 */
package com.oblaren.launchersupport.base;

final class RefreshAllTask implements Runnable {
	final PackageChangeReceiver receiver;

	RefreshAllTask(PackageChangeReceiver _receiver) {
		receiver = _receiver;
	}

	@Override
	public final void run() {
		receiver.owner.host.resetState();
	}
}
