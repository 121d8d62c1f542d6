/*
 * Moves a finished thumbnail to the handler's thread as a message carrying the bitmap and, under
 * key, its path; null bitmaps are dropped.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** 缩略图加载后通知UI */
class ThumbnailCallback implements BitmapCallback {
	final LocalThemeAdapter adapter;
	Handler handler;

	ThumbnailCallback(LocalThemeAdapter adapter) {
		this.adapter = adapter;
		// The handler binds to the looper of the thread that builds this callback.
		handler = new ThumbnailHandler(this);
	}

	@Override
	public void onBitmapReady(String bitmapAbsoPath, Bitmap bitmap) {
		if (bitmap != null) {
			Message msg = handler.obtainMessage();
			msg.obj = bitmap;
			Bundle bundle = new Bundle();
			bundle.putString("key", bitmapAbsoPath);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}
}
