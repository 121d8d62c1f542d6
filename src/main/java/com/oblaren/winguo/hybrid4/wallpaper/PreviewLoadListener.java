/*
 * Handles the end of the small preview load. It shows the bitmap at once, stores it as
 * previewBitmap and then starts the full-size load, so the two loads run one after the other with
 * the small image visible in between.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewLoadListener extends SimpleImageLoadingListener {

	final WallPaperPreviewActivity activity;

	PreviewLoadListener(WallPaperPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		activity.previewBitmap = loadedImage;
		activity.previewImage.setImageBitmap(activity.previewBitmap);
		Log.d("hybrid4", "WallPaperPreviewActivity: GetSmallImage, onLoadingComplete()");
		activity.loadBigImage();
	}
}
