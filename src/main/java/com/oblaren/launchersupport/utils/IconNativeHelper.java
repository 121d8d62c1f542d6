/*
 * Wraps the native library "bitmaputils". isSupported runs a native check on a bitmap, and
 * getInnerRect builds a Rect from four native edge getters.
 */
package com.oblaren.launchersupport.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

public class IconNativeHelper {
    static {
        System.loadLibrary("bitmaputils");
    }

    public static boolean isSupported(Bitmap srcBitmap) {
        // Below API level 9 this returns false without calling native code.
        if (Build.VERSION.SDK_INT >= 9) {
            return any(srcBitmap, 1, 1, 1) == 1;
        }
        return false;
    }

    private static native int any(Bitmap bitmap, int i, int i2, int i3);

    private static native int getInnerBottom();

    private static native int getInnerLeft();

    private static native int getInnerRight();

    private static native int getInnerTop();

    public static Rect getInnerRect() {
        // One is added to right and bottom, so a native left of 2 and right of 5 give a Rect width
        // of 4.
        return new Rect(getInnerLeft() + 0, getInnerTop() + 0, getInnerRight() + 1, getInnerBottom() + 1);
    }
}
