/*
 * Decodes in two passes: a bounds-only decode fills outWidth and outHeight, calculateInSampleSize
 * picks a power-of-two sample size from them, and a second decode with the same options returns
 * the sampled bitmap in the preferred config. The options passed in are changed in place, so a
 * caller that reuses them sees the new sample size and config.
 */
package com.oblaren.gfc.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes bitmaps from resources and files, sampled down to a requested size.
 * A null options argument means fresh options.
 */
public final class BitmapDecoder {

	/**
	 * The largest power of two that keeps both sides at or above the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		// A zero or negative requested side leaves the sample size at 1, a full-size decode. For
		// example, 1000x800 asked down to 200x200 gives 2, then 4 (250x200), and stops before 8
		// since 125 < 200.
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	public static void readResourceSize(Resources res, int resId, int[] size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// size needs at least two slots: the width goes to size[0] and the height to size[1].
		size[0] = options.outWidth;
		size[1] = options.outHeight;
	}

	public static void readImageSize(String path, int[] size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		size[0] = options.outWidth;
		size[1] = options.outHeight;
	}

	public static Bitmap decodeResource(Resources res, int resId, Bitmap.Config config, BitmapFactory.Options options) {
		// A request of 0x0 makes the sample size 1, so the whole bitmap is decoded.
		return decodeResource(res, resId, 0, 0, config, options);
	}

	public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight,
			Bitmap.Config config, BitmapFactory.Options options) {
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Must be reset, or the second decode would again return only bounds and no bitmap.
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeResourceSampled(Resources res, int resId, int reqWidth, int reqHeight,
			Bitmap.Config config, BitmapFactory.Options options) {
		return decodeResource(res, resId, reqWidth, reqHeight, config, options);
	}

	/**
	 * As decodeResource, but a failure or lack of memory gives null.
	 */
	public static Bitmap decodeResourceSafe(Resources res, int resId, int reqWidth, int reqHeight,
			Bitmap.Config config, BitmapFactory.Options options) {
		try {
			return decodeResource(res, resId, reqWidth, reqHeight, config, options);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight,
			Bitmap.Config config, BitmapFactory.Options options) {
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}
}
