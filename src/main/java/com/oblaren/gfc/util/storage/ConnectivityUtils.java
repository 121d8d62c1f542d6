package com.oblaren.gfc.util.storage;

import android.os.Environment;

/**
 * Roots all relative paths at the external storage (SD card) directory; the root is null while no
 * card is mounted.
 */
public final class ConnectivityUtils extends FileManager {

	public static final boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public final String getRootPath() {
		// Checked on every call, so the root follows the card being mounted or removed.
		if (!isSdCardAvailable()) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
