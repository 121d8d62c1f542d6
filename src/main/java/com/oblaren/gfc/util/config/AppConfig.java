package com.oblaren.gfc.util.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The settings the app ships with, read by key from the application's meta-data in the manifest
 * (Enable360AD, AppTag, SystemAppMode, HWSetupMode, ...). Null for a key that is not there.
 */
public final class AppConfig {

	public static String getString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null) {
				// A value of any type comes back as its String.valueOf text; for example, an
				// integer 1 gives "1".
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package is not found, the result is null.
			e.printStackTrace();
		}
		return null;
	}
}
