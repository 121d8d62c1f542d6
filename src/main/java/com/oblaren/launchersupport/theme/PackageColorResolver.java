/*
 * Reads colors from another installed package's resources, building that package's context on each
 * call. If the context cannot be made, hasColor is false and getColor2 returns 0, and read errors
 * also give 0. clearCache does nothing because nothing is cached.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;

public final class PackageColorResolver extends PackageContextHolder implements
		ColorResolver {

	public PackageColorResolver(String packageName) {
		super(packageName);
	}

	@Override
	public boolean hasColor(Context context, String name) {
		Context packageContext = getPackageContext(context);
		if (packageContext != null) {
			int colorId = ResourceUtils
					.getResourceId(packageContext, "color", name);
			return colorId > 0;
		} else {
			return false;
		}
	}

	@Override
	public void clearCache() {
	}

	@Override
	public int getColor2(Context context, String name) {
		int ret = 0;
		Context packageContext = getPackageContext(context);
		if (packageContext != null) {
			int colorId = ResourceUtils
					.getResourceId(packageContext, "color", name);
			if (colorId > 0) {
				try {
					ret = packageContext.getResources().getColor(colorId);
				} catch (Exception ex) {
				} catch (OutOfMemoryError e) {
				}
			}
		}
		return ret;
	}

}
