/*
 * Hands loaded bitmaps to ImageHandler. Each non-null bitmap is sent as a message, with the bitmap
 * in obj and the tag under "key", so the view update runs on the thread that created this
 * callback.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ImageLoadCallback implements BitmapCallback {
	final ThemeGridAdapter adapter;
	Handler handler;
	
	ImageLoadCallback(ThemeGridAdapter adapter) {
		this.adapter = adapter;
		handler = new ImageHandler(this);
	}

	@Override
	public void onBitmapReady(String tag, Bitmap bmp) {
		// A null bitmap sends nothing, so a failed load leaves the cell as it was.
		if (bmp != null) {
			Message msg = handler.obtainMessage();
			msg.obj = bmp;
			Bundle b = new Bundle();
			b.putString("key", tag);
			msg.setData(b);
			msg.sendToTarget();
		}
	}

}
