/*
 * A collector test that selects views whose ItemInfo tag names the given package and has type 0
 * and subType 2560. Views without a tag are never collected, and a null pkgName never matches.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

final class AppPackageFilter extends ViewCollector2 {
	final FolderController owner;
	final String packageName;

	AppPackageFilter(FolderController _owner, String _packageName) {
		super();
		owner = _owner;
		packageName = _packageName;
	}

	@Override
	protected final boolean shouldCollect(View view) {
		// Every tag is cast to ItemInfo, so the collected views must carry that type of tag.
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
