/*
 * Loads a typeface from a file in another package's assets. It returns null when the package
 * context cannot be made or the load throws.
 */
package com.oblaren.launchersupport.theme;

import android.content.Context;
import android.graphics.Typeface;

public class PackageTypefaceLoader extends PackageContextHolder {

	public PackageTypefaceLoader(String packageName) {
		super(packageName);
	}

	public final Typeface loadTypeface(Context context, String fileName) {
		try {
			Context packageContext = getPackageContext(context);
			if (packageContext != null) {
				return Typeface.createFromAsset(packageContext.getAssets(),
						fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
