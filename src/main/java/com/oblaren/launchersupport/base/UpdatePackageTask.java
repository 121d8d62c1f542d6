/*
 * A Runnable queued for each updated or replaced package. When run, it passes the package name to
 * the owner's host through setCategory.
 */
package com.oblaren.launchersupport.base;

final class UpdatePackageTask implements Runnable {
	final PackageChangeReceiver receiver;
	final String packageName;

	UpdatePackageTask(PackageChangeReceiver _receiver, String pkg) {
		receiver = _receiver;
		packageName = pkg;
	}

	@Override
	public final void run() {
		receiver.owner.host.setCategory(packageName);
	}
}
