/*
 * Looks up theme colors by resource name through a swappable resolver, either a theme package's or
 * the app's own. When a package lacks a color, it falls back to the app's colors.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

public final class ColorManager {

	private final DefaultColorResolver defaultResolver;
	/**
	 * Null until usePackage or useDefault is called, and again after trash; getColor returns 0 in
	 * that state.
	 */
	private ColorResolver resolver;

	public ColorManager() {
		defaultResolver = new DefaultColorResolver();
		resolver = null;
	}

	private final void clearCache() {
		if (resolver != null) {
			resolver.clearCache();
		}
	}

	public final void usePackage(String packageName) {
		resolver = new PackageColorResolver(packageName);
	}

	public final void switchPackage(String packageName) {
		clearCache();
		usePackage(packageName);
	}

	public final void useDefault() {
		resolver = defaultResolver;
	}

	public final void resetToDefault() {
		clearCache();
		useDefault();
	}

	public final boolean isDefault() {
		return resolver instanceof DefaultColorResolver;
	}

	public final void trash() {
		clearCache();
		resolver = null;
	}

	public final int getColor(Context context, String name) {
		int ret = 0;
		if (name != null && resolver != null) {
			// If the active resolver lacks the name and it is a package resolver, the default
			// resolver is tried next. If both miss, 0 is returned.
			if (resolver.hasColor(context, name)) {
				ret = resolver.getColor2(context, name);
			} else if (!isDefault() && defaultResolver.hasColor(context, name)) {
				ret = defaultResolver.getColor2(context, name);
			}
		}
		return ret;
	}
}
