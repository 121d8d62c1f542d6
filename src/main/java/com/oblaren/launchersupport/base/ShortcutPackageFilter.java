/*
 * A collector test that selects views whose ItemInfo tag names the given package, with type 0 and
 * subType 2561. This differs from the app filters, which require subType 2560. Untagged views are
 * rejected.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

final class ShortcutPackageFilter extends ViewCollector2 {
	final FolderController owner;
	final String packageName;

	ShortcutPackageFilter(FolderController _owner, String _packageName) {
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
			       info.subType == 2561;
		}

		return false;
	}
}
