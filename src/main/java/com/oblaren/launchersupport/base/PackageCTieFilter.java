/*
 * Collector test that accepts a view only when its CTieItem tag has a pkgName equal to the given
 * package, source "local" and action "app"; untagged views are rejected.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieItem;

class PackageCTieFilter extends ViewCollector {
	final FolderController owner;
	final String packageName;

	PackageCTieFilter(final FolderController inOwner,
						final String inPackageName) {
		owner = inOwner;
		packageName = inPackageName;
	}

	@Override
	protected final boolean accept(final View inView) {
		// Any tag other than a CTieItem or null makes this cast throw ClassCastException.
		final CTieItem tItem = (CTieItem) inView.getTag();
		if (tItem != null) {
			return tItem.pkgName != null && tItem.pkgName.equals(packageName)
						&& tItem.source != null && tItem.source.equals("local")
						&& tItem.action != null && tItem.action.equals("app");
		}

		return false;
	}
}
