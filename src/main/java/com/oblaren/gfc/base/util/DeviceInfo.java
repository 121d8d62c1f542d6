package com.oblaren.gfc.base.util;

import android.os.Build;

/**
 * The device's platform level, read once.
 */
public final class DeviceInfo {
	/**
	 * Read once when the class loads. Compare it with Build.VERSION_CODES.
	 */
	public static final int sdkVersion = Build.VERSION.SDK_INT;
}
