/*
 * A collector test with the same rule as AppPackageFilter: the ItemInfo tag must name the given
 * package with type 0 and subType 2560. Untagged views and tags without a package are rejected.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

final class AppPackageMatchFilter extends ViewCollector2 {
	final FolderController owner;
	final String packageName;

	AppPackageMatchFilter(FolderController _owner, String _packageName) {
		super();
		owner = _owner;
		packageName = _packageName;
	}

	@Override
	protected final boolean shouldCollect(View view) {
		final ItemInfo info = (ItemInfo)view.getTag();
		if (info != null) {
			return info.pkgName != null &&
			       info.pkgName.equals(packageName) &&
			       info.type == 0 &&
			       info.subType == 2560;
		}

		return false;
	}
}
