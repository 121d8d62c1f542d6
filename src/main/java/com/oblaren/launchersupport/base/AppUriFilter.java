/*
 * A collector test that selects views whose ItemInfo tag has type 0, subType 2560 and a uri
 * exactly equal to the given string. The owner is stored, but the test reads only the tag and the
 * uri.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

final class AppUriFilter extends ViewCollector2 {
	final MissedCallReceiver owner;
	final String uri;

	AppUriFilter(MissedCallReceiver _owner, String _uri) {
		super();
		owner = _owner;
		uri = _uri;
	}

	@Override
	protected final boolean shouldCollect(View view) {
		final ItemInfo info = (ItemInfo)view.getTag();
		if (info != null) {
			return info.type == 0 &&
			       info.subType == 2560 &&
			       info.uri != null &&
			       info.uri.equals(uri);
		}

		return false;
	}
}
