/*
 * Collects views whose ItemInfo tag has a pkgName equal to the given package, type 0 and subType
 * 2560; onPackageRemoved and onPackageUpdated use it to find app icons.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

class PackageViewFilter extends ViewCollector2 {
	final FolderController owner;
		
	final String packageName;

	PackageViewFilter(final FolderController inOwner,
			final String inPackageName) {
		owner = inOwner;
		packageName = inPackageName;
	}

	@Override
	protected final boolean shouldCollect(final View inView) {
		final ItemInfo sItem = (ItemInfo) inView.getTag();
		if (sItem != null) {
			return sItem.pkgName != null && sItem.pkgName.equals(packageName)
						&& sItem.type == 0
						&& sItem.subType == 2560;
		}
		return false;
	}
}
