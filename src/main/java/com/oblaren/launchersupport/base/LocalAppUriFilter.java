/*
 * A ViewCollector test over CTieItem tags. A view is accepted when its source is "local", its
 * action is "app" and its uri equals the given one. Each field is null-checked first, so a missing
 * field rejects the view.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieItem;

final class LocalAppUriFilter extends ViewCollector {
	final MissedCallReceiver owner;
	final String uri;

	LocalAppUriFilter(MissedCallReceiver _owner, String _uri) {
		super();
		owner = _owner;
		uri = _uri;
	}

	@Override
	protected final boolean accept(View view) {
		final CTieItem info = (CTieItem)view.getTag();
		if (info != null) {
			return info.source != null &&
			       info.source.equals("local") &&
			       info.action != null &&
			       info.action.equals("app") &&
			       info.uri != null &&
			       info.uri.equals(uri);
		}

		return false;
	}
}
