package com.oblaren.gfc.cache.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Wraps a bitmap as a drawable: a nine-patch when the bitmap carries one, so it stretches.
 */
public final class DrawableHelper {

	public static Drawable fromBitmap(Context context, Bitmap bitmap) {
		byte[] chunk = bitmap.getNinePatchChunk();
		// A chunk must also pass the nine-patch check; otherwise the bitmap is drawn plain.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// The empty Rect gives no padding.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
