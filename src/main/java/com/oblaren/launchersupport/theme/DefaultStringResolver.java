/*
 * Reads strings by name from the given context's own resources. It keeps no cache, so clearCache
 * does nothing.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;

public final class DefaultStringResolver implements StringResolver {

	@Override
	public String getString(Context context, String name) {
		return ResourceUtils.getString3(context, name);
	}

	@Override
	public void clearCache() {
	}
}
