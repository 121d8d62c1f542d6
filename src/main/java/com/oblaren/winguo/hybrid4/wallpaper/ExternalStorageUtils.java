package com.oblaren.winguo.hybrid4.wallpaper;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorageUtils {
	/**
	 * Returns true if external storage is mounted (it can be both
	 * read and written)
	 */
	public static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the number of available bytes on external storage, or -1 if it
	 * is not mounted
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long, so large volumes do not overflow int; e.g. 1,000,000 blocks
			// of 4096 bytes give 4,096,000,000.
			return availableBlocks * blockSize;
		} else {
			return -1L;
		}
	}
}
