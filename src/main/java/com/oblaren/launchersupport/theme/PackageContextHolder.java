/*
 * Holds a package name and builds that package's context for subclasses.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;

public abstract class PackageContextHolder {

	private String packageName = null;

	protected PackageContextHolder(String packageName) {
		setPackageName(packageName);
	}

	/**
	 * Creates a fresh context on every call. It returns null when the name is null or creation
	 * throws, for example when the package is not installed.
	 */
	public final Context getPackageContext(Context context) {
		Context packageContext = null;
		try {
			if (packageName != null) {
				packageContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageContext;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
