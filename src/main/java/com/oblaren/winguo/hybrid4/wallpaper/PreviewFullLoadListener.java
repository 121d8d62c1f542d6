/*
 * Handles the end of the full-size preview load. It first recycles any live bitmap the activity
 * still holds, which frees the small image stored earlier by PreviewLoadListener. It then stores
 * and shows the new bitmap as previewBitmap and hides the progress layout.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewFullLoadListener extends SimpleImageLoadingListener {

	final WallPaperPreviewActivity activity;

	PreviewFullLoadListener(WallPaperPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		Log.d("hybrid4", "WallPaperPreviewActivity: GetBigImage, onLoadingComplete()");

		// 清除旧预览的位图资源
		if (activity.previewBitmap != null && !activity.previewBitmap.isRecycled()) {
			activity.previewBitmap.recycle();
		}

		activity.previewBitmap = loadedImage;
		activity.previewImage.setImageBitmap(activity.previewBitmap);
		activity.progressLayout.setVisibility(View.INVISIBLE);
	}
}
