/*
 * Reports whether external storage is mounted read-write, meaning its state is exactly
 * MEDIA_MOUNTED.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Environment;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
}
