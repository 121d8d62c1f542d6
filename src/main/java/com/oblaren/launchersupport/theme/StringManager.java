/*
 * Looks up theme strings by name through a swappable resolver, either a theme package's or the
 * app's own.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

public final class StringManager {

	private final DefaultStringResolver defaultResolver;
	private StringResolver resolver;

	public StringManager() {
		defaultResolver = new DefaultStringResolver();
		resolver = null;
	}

	private final void clearCache() {
		if (resolver != null) {
			resolver.clearCache();
		}
	}

	public final void usePackage(String packageName) {
		resolver = new PackageStringResolver(packageName);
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

	public final void trash() {
		clearCache();
		resolver = null;
	}

	/**
	 * There is no fallback to the default resolver here, so a package theme that lacks the name
	 * gives whatever its resolver returns, including null. A null name or no resolver also gives
	 * null.
	 */
	public final String getString(Context context, String name) {
		if (name != null && resolver != null) {
			return resolver.getString(context, name);
		} else {
			return null;
		}
	}
}
