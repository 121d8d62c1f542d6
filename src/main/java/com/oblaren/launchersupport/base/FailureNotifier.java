/*
 * Runnable that, when run, passes its stored failure code to the owning controller's host through
 * onFailed.
 */
package com.oblaren.launchersupport.base;

class FailureNotifier implements Runnable {
	final FolderController owner;
	final int failCode;
	
	FailureNotifier(FolderController inOwner, int inCode) {
		owner = inOwner;
		failCode = inCode;
	}

	@Override
	public void run() {
		owner.host.onFailed(failCode);
	}
}
