/*
 * A Runnable queued for each package that becomes unavailable. When run, it passes the package
 * name to the owner's host through setDescription.
 */
package com.oblaren.launchersupport.base;

final class UnavailablePackageTask implements Runnable {
	final PackageChangeReceiver receiver;
	final String packageName;

	UnavailablePackageTask(PackageChangeReceiver _receiver, String pkg) {
		receiver = _receiver;
		packageName = pkg;
	}

	@Override
	public final void run() {
		receiver.owner.host.setDescription(packageName);
	}
}
