package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieItem;

/**
 * A ViewCollector test with the same rule as LocalPackageFilter: the CTieItem tag must name the
 * package, with source "local" and action "app". A null tag or any null field means the view is
 * not accepted.
 */
final class LocalPackageMatchFilter extends ViewCollector {
	final FolderController owner;
	final String packageName;

	LocalPackageMatchFilter(FolderController _owner, String _packageName) {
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
