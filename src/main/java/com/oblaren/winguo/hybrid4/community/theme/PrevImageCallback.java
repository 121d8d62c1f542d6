/*
 * Receives decoded preview bitmaps for a ThemePrevImageView and forwards them to a handler, with
 * the request key under "key" in the message's data bundle. This way the view is changed on the
 * thread that created this callback.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PrevImageCallback implements BitmapCallback {
	
	final ThemePrevImageView view;
	Handler handler;
	PrevImageCallback(ThemePrevImageView view) {
		this.view = view;
		handler = new PrevImageHandler(this);
	}
	
	@Override
	public void onBitmapReady(String url, Bitmap bitmap) {
		synchronized (view.mLock) {
			// A destroyed view will not show the bitmap, so it is recycled here instead of being
			// posted.
			if(view.destroyed) {
				if(null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				return;
			}
			if(null != bitmap) {
				Message msg = handler.obtainMessage();
				msg.obj = bitmap;
				Bundle bundle = new Bundle();
				bundle.putString("key", url);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}
}
