/*
 * Looks up the attribution of a phone number through the native "num-attr" library, backed by a
 * tel.dat file that is copied from the app assets into the files directory on first use.
 * queryAttribution prepares that file, normalizes the number, and then rewrites a trailing code in
 * the native result using the cmcc_phone_pre string array.
 */
package com.oblaren.gfc.VoiceFun.utils;

import com.oblaren.winguo.hybrid4.R;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NumAttrQuery {

	static {
		// Runs at class load, so the native library must be present before any method here is
		// used.
		System.loadLibrary("num-attr");
	}

	/**
	 * Returns "" unless the cleaned number is numeric and either starts with 1 and is longer than
	 * 6 digits, or starts with 0 and is longer than 2. For example, "138 0013-8000" becomes
	 * "13800138000" and is queried.
	 */
	public static String queryAttribution(String number, Context context) {
		copyDataFile(context);
		String attribution = "";
		// The regex removes every space and hyphen before the numeric check and the prefix tests.
		number = number.replaceAll(" |-", "");
		if (NumberUtils.isNumber(number)) {
			File filesDir = context.getFilesDir();
			File outFile = new File(filesDir, "tel.dat");
			if (number.startsWith("1") && number.length() > 6) {
				attribution = queryNumber(number, outFile.getAbsolutePath());
				String[] array = context.getResources().getStringArray(R.array.cmcc_phone_pre);
				if (attribution != null) {
					// the last character of the native result selects a suffix from the string array
					if (attribution.endsWith("0")) {
						attribution = attribution.substring(0, attribution.length() - 1) + array[0];
					} else if (attribution.endsWith("1")) {
						attribution = attribution.substring(0, attribution.length() - 1) + array[1];
					} else if (attribution.endsWith("2")) {
						attribution = attribution.substring(0, attribution.length() - 1) + array[2];
					}
				} else {
					// A null native result is turned into "", so callers never get null.
					attribution = "";
				}
			} else if (number.startsWith("0") && number.length() > 2) {

				attribution = queryNumber(number, outFile.getAbsolutePath());
				String[] array = context.getResources().getStringArray(R.array.cmcc_phone_pre);
				if (attribution != null) {
					// the last character of the native result selects a suffix from the string array
					if (attribution.endsWith("0")) {
						attribution = attribution.substring(0, attribution.length() - 1) + array[0];
					} else if (attribution.endsWith("1")) {
						attribution = attribution.substring(0, attribution.length() - 1) + array[1];
					} else if (attribution.endsWith("2")) {
						attribution = attribution.substring(0, attribution.length() - 1) + array[2];
					}
				} else {
					attribution = "";
				}
			}
		}
		return attribution;
	}

	/**
	 * Copies the asset only when tel.dat is missing. An existing file, even an older one, is kept
	 * as is.
	 */
	public static void copyDataFile(Context context) {
		File filesDir = context.getFilesDir();
		File outFile = new File(filesDir, "tel.dat");
		if (!outFile.exists()) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = context.getAssets().open("tel.dat");
				out = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}

					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes the cleaned number and the absolute path of the copied data file.
	 */
	public native static String queryNumber(String number, String outFile);
}
