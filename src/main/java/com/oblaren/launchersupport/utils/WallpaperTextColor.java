package com.oblaren.launchersupport.utils;

import android.graphics.Color;

/**
 * Brightness of a colour, for choosing a text colour that reads on it.
 */
final class WallpaperTextColor {
	private WallpaperTextColor() {
	}

	/**
	 * The mean of the red, green and blue parts, 0 to 255.
	 */
	static int brightness(int color) {
		return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
	}
}
