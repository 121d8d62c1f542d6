/*
 * Forwards package-change callbacks to the activity's adapter so its target list refreshes; the
 * activity registers and unregisters it.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import com.android.internal.content.PackageMonitor;

class ResolverPackageMonitor extends PackageMonitor {

	final ResolverActivity activity;

	ResolverPackageMonitor(ResolverActivity act) {
		activity = act;
	}

	@Override
	public void onSomePackagesChanged() {
		activity.adapter.handlePackagesChanged();
	}
}
