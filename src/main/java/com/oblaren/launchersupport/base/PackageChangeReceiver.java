/*
 * Turns Android package broadcasts into the numbered event types listed in onReceive and applies
 * them to the owning FolderController. For each broadcast it queues one RefreshAllTask on the
 * owner's mRBus through postSerial. Then, for each package, it calls the matching owner handler
 * directly and queues a matching per-package task. Broadcasts that map to no event, or that carry
 * no package list, are ignored.
 */
package com.oblaren.launchersupport.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class PackageChangeReceiver extends BroadcastReceiver {
	final FolderController owner;

	PackageChangeReceiver(FolderController _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// event type: 1 added, 2 updated, 3 removed, 4 unavailable, 5 available
		int type = 0;
		String[] pkgs = null;

		final String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_CHANGED.equals(action) ||
		    Intent.ACTION_PACKAGE_REMOVED.equals(action) ||
		    Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			final Uri uri = intent.getData();
			// For data "package:com.example.app" this gives "com.example.app".
			final String pkg = uri.getSchemeSpecificPart();
			// True when the broadcast is part of replacing a package that is already installed.
			final boolean existing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

			if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				type = 2;
			}else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// A removal that is part of a replace leaves type 0, so it is dropped. The add
				// that follows it with replacing set is treated as an update below.
				if (!existing) {
					type = 3;
				}
			}else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				if (!existing) {
					type = 1;
				}else {
					type = 2;
				}
			}

			if (type != 0) {
				pkgs = new String[1];
				pkgs[0] = pkg;
			}
		}else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
			type = 5;
			// This extra can list several packages. If it is missing, pkgs stays null and the
			// event is ignored.
			pkgs = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
		}else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
			type = 4;
			pkgs = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
		}

		if (type != 0) {
			if (pkgs != null) {
				// Queued once per broadcast, before any per-package task.
				owner.mRBus.postSerial(new RefreshAllTask(this));

				final int size = pkgs.length;
				switch (type) {
					case 1:
					{
						for (int i = 0; i < size; ++i) {
							final String pkg = pkgs[i];
							owner.onPackageAdded(pkg);
							owner.mRBus.postSerial(new AddPackageTask(this, pkg));
						}
						break;
					}

					case 2:
					{
						for (int i = 0; i < size; ++i) {
							final String pkg = pkgs[i];
							owner.onPackageUpdated(pkg);
							owner.mRBus.postSerial(new UpdatePackageTask(this, pkg));
						}
						break;
					}

					case 3:
					{
						for (int i = 0; i < size; ++i) {
							final String pkg = pkgs[i];
							owner.onPackageRemoved(pkg);
							owner.mRBus.postSerial(new RemovePackageTask(this, pkg));
						}
						break;
					}

					case 4:
					{
						for (int i = 0; i < size; ++i) {
							final String pkg = pkgs[i];
							owner.onExternalUnavailable(pkg);
							owner.mRBus.postSerial(new UnavailablePackageTask(this, pkg));
						}
						break;
					}

					// Packages that become available again on external storage are handled the
					// same way as new installs.
					case 5:
					{
						for (int i = 0; i < size; ++i) {
							final String pkg = pkgs[i];
							owner.onPackageAdded(pkg);
							owner.mRBus.postSerial(new AddPackageTask(this, pkg));
						}
						break;
					}
				}
			}
		}
	}
}
