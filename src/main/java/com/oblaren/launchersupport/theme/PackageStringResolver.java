/*
 * Reads strings by name from another installed package's resources. It returns null when that
 * package's context cannot be created, and caches nothing.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;

public final class PackageStringResolver extends PackageContextHolder implements
		StringResolver {

	public PackageStringResolver(String packageName) {
		super(packageName);
	}

	@Override
	public String getString(Context context, String name) {
		Context packageContext = getPackageContext(context);
		if (packageContext != null) {
			return ResourceUtils.getString3(packageContext, name);
		} else {
			return null;
		}
	}

	@Override
	public void clearCache() {
	}
}
