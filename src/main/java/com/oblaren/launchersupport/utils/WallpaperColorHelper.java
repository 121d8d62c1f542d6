package com.oblaren.launchersupport.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Icon label colours read from the current wallpaper: dark text on a bright wallpaper, white text on a
 * dark one, each with a translucent shadow of the other kind.
 */
public class WallpaperColorHelper {
	private final int brightness;

	public WallpaperColorHelper(Context context) {
		int bright = 0;
		Drawable drawable = null;
		try {
			drawable = WallpaperManager.getInstance(context).getDrawable();
		} catch (RuntimeException e) {
			// no readable wallpaper: treated as dark
		}
		if (drawable instanceof BitmapDrawable) {
			final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				bright = WallpaperTextColor.brightness(ColorNativeHelper.getAvgColor(bitmap, 8));
			}
		}
		brightness = bright;
	}

	public int getTextColor() {
		return brightness >= 192 ? -2013265920 : Color.WHITE;
	}

	public int getTranslucentColor() {
		return brightness >= 192 ? 0x88FFFFFF : 0x88000000;
	}
}
