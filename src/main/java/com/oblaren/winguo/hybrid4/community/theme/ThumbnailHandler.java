/*
 * Puts a delivered thumbnail into the grid cell whose tag equals the message's path, and does
 * nothing when the grid is gone or no cell matches.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ThumbnailHandler extends Handler {
	final ThumbnailCallback owner;

	ThumbnailHandler(ThumbnailCallback thumbnailCallback) {
		owner = thumbnailCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.adapter.activity.themeGrid == null) {
			return;
		}
		Bitmap bitmap = (Bitmap) msg.obj;
		String s = msg.getData().getString("key");

		// 通知绘制图片
		ImageView imageView = (ImageView) owner.adapter.activity.themeGrid
				.findViewWithTag(s);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
