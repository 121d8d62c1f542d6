/*
 * Delivers loaded thumbnails to the grid on the handler's thread. The message holds the bitmap and
 * its url, and the grid cell whose tag equals that url gets the bitmap.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
	final ImageLoadCallback callback;
	ImageHandler(ImageLoadCallback imageLoadCallback) {
		callback = imageLoadCallback;
	}

	// sets the loaded bitmap on the grid image tagged with its key
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// ThemeGridAdapter.destroy nulls gridView, so bitmaps that arrive after it are dropped.
		if (callback.adapter.gridView != null) {
			Bitmap bmp = (Bitmap) msg.obj;
			String tag = msg.getData().getString("key");
			ImageView eView = (ImageView) callback.adapter.gridView.findViewWithTag(tag);
			// There is no match once the cell has been recycled and retagged for another url.
			if (eView != null) {
				eView.setImageBitmap(bmp);
			}
		}
	}
}
