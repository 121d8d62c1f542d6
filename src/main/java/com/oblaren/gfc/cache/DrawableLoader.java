package com.oblaren.gfc.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.display.ResourceUtils;

/**
 * Loads drawables by resource name, or scaled to a screen density.
 */
public final class DrawableLoader {

	public static Drawable getDrawableByName(Context context, String name) {
		return ResourceUtils.getDrawable(context, name);
	}

	/**
	 * Decodes the resource as if for the given density (for systems without
	 * getDrawableForDensity); null when it can't be decoded.
	 */
	public static Drawable loadDrawableScaled(Resources res, int resId, int density) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled is true by default, so the decoder scales the bitmap from the resource's
		// density to this one.
		options.inTargetDensity = density;
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
			if (bitmap != null) {
				return new BitmapDrawable(res, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}
}
