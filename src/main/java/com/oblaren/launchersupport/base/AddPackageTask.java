/*
 * A Runnable queued by PackageChangeReceiver for each added package. When run, it passes the
 * package name to the owner's host through setDisplayName.
 */
package com.oblaren.launchersupport.base;

final class AddPackageTask implements Runnable {
	final PackageChangeReceiver receiver;
	final String packageName;

	AddPackageTask(PackageChangeReceiver _receiver, String pkg) {
		receiver = _receiver;
		packageName = pkg;
	}

	@Override
	public final void run() {
		receiver.owner.host.setDisplayName(packageName);
	}
}
