/*
 * Callback through which the image loader's tasks hand back a finished bitmap along with the key
 * it was requested under.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapReady(String key, Bitmap bitmap);

}
