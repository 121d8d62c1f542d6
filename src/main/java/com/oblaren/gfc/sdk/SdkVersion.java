package com.oblaren.gfc.sdk;

import android.os.Build;

/**
 * Static helpers comparing the running API level with fixed version codes.
 */
public final class SdkVersion {

	/**
	 * Read once when the class loads; the value cannot change while the process runs.
	 */
	public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

	/** Will return true if Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD (9) */
	public static boolean isSdkAtLeast9() {
		// Each check reads SDK_INT directly rather than the cached copy; both hold the same value.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}
	
	/** Will return true if Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB (11) */
	public static boolean isSdkAtLeast11() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	/** Will return true if Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 (12) */
	public static boolean isSdkAtLeast12() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/** Will return true if Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH (14) */
	public static boolean isSdkAtLeast14() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
