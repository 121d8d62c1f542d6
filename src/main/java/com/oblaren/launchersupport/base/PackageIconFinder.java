package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

/**
 * Matches item views whose uri equals the key.
 */
final class PackageIconFinder extends ViewCollector2 {
	final FolderController owner;
	final String key;

	PackageIconFinder(FolderController _owner, String _key) {
		owner = _owner;
		key = _key;
	}

	@Override
	protected final boolean shouldCollect(View view) {
		final ItemInfo info = (ItemInfo) view.getTag();
		return info != null && key.equals(info.uri);
	}
}
