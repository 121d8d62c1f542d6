/*
 * Static device checks based on build strings and one system property; model and manufacturer are
 * lower-cased once at class load.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.os.Build;
import android.os.SystemProperties;

public class DeviceHelper {

	private final static String MODEL = Build.MODEL.toLowerCase();
	private final static String MANUFACTURER = Build.MANUFACTURER.toLowerCase();


	public static boolean isGalaxyNote3() {
		boolean isNote3 = false;

		isNote3 = (MANUFACTURER.equals("samsung") && (MODEL.indexOf("sm-n900") > -1));

		return isNote3;
	}

	public static boolean isMiui() {

		/** judge if is the xiaomi's miui */
		String ret = null;
		try {

			ret = SystemProperties.get("ro.miui.ui.version.name");
			// Only the two listed version names return true; any other value or an exception
			// yields false.
			if (ret.equalsIgnoreCase("V5") || ret.equalsIgnoreCase("V6")) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
