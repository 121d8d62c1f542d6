package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieItem;

/**
 * A ViewCollector test that accepts views whose CTieItem tag names the given package, with source
 * "local" and action "app". Untagged views and tags missing any of these fields are rejected.
 */
final class LocalPackageFilter extends ViewCollector {
	final FolderController owner;
	final String packageName;

	LocalPackageFilter(FolderController _owner, String _packageName) {
		super();
		owner = _owner;
		packageName = _packageName;
	}

	@Override
	protected final boolean accept(View view) {
		final CTieItem info = (CTieItem)view.getTag();
		if (info != null) {
			return info.pkgName != null &&
			       info.pkgName.equals(packageName) &&
			       info.source != null &&
			       info.source.equals("local") &&
			       info.action != null &&
			       info.action.equals("app");
		}

		return false;
	}
}
