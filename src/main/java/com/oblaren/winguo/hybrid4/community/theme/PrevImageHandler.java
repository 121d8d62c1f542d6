/*
 * Installs each posted bitmap as the view's current image on the handler's thread, recycling the
 * one it replaces and triggering a redraw; once the view is destroyed, it recycles incoming
 * bitmaps instead.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class PrevImageHandler extends Handler {
	
	final PrevImageCallback owner;
	PrevImageHandler(PrevImageCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(owner.view.destroyed) {
			Bitmap bitmap = (Bitmap) msg.obj;
			if(null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return;
		}
		
		if(null != owner.view.mBitmap && !owner.view.mBitmap.isRecycled()) {
			owner.view.mBitmap.recycle();
		}
		owner.view.mBitmap = (Bitmap)msg.obj;
		owner.view.invalidate();
	}
}
