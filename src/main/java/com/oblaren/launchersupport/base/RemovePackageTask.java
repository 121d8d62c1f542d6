/*
 * A Runnable queued for each removed package. When run, it passes the package name to the owner's
 * host through setTag.
 */
package com.oblaren.launchersupport.base;

final class RemovePackageTask implements Runnable {
	final PackageChangeReceiver receiver;
	final String packageName;

	RemovePackageTask(PackageChangeReceiver _receiver, String pkg) {
		receiver = _receiver;
		packageName = pkg;
	}

	@Override
	public final void run() {
		receiver.owner.host.setTag(packageName);
	}
}
