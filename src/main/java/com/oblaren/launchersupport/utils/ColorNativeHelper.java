/*
 * Loads the native library "blur" and declares one native method taking a bitmap and a color int.
 */
package com.oblaren.launchersupport.utils;

import android.graphics.Bitmap;

public class ColorNativeHelper {
    static {
        System.loadLibrary("blur");
    }

    public static native int getAvgColor(Bitmap bitmap, int color);
}
