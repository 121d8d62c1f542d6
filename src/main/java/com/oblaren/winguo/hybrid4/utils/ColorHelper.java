/*
 * Derives readable text and shadow colors from the wallpaper's average color, which a native
 * routine in the blur library computes. The constructor averages the wallpaper bitmap once, and
 * the ForAvg methods reuse that stored value.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorHelper {

	static {
		System.loadLibrary("blur");
	}

	public ColorHelper(Context context) {
		bitmapSource = new WallpaperBitmap(context);
		avgColor = getAverageColor(bitmapSource.getBitmap(), 1);
	}

	public static int getAverageColor(Bitmap bitmap, int sampleSize) {
		return functionGetAvgColor(bitmap, sampleSize, 1, 1);
	}

	/**
	 * Colors with brightness of at least 160 get black text. For example, 0xFFC0C0C0 averages 192,
	 * which gives black.
	 */
	public static int getTextColor(int color) {
		if (getBrightness(color) >= 160) {
			return Color.BLACK;
		}
		return Color.WHITE;
	}

	public static int getShadowColor(int color) {
		if (getBrightness(color) >= 160) {
			return 0x66ffffff;
		}
		return 0xdd000000;
	}

	/**
	 * Takes the unweighted mean of the red, green and blue channels (0 to 255) and ignores alpha.
	 */
	public static int getBrightness(int color) {
		return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
	}

	private static native int functionGetAvgColor(Bitmap image, int swspace,
			int x, int y);

	private WallpaperBitmap bitmapSource;
	private int avgColor;

	public int getTextColorForAvg() {
		return getTextColor(avgColor);
	}

	public int getShadowColorForAvg() {
		return getShadowColor(avgColor);
	}

}
