/*
 * Shows download progress as a whole percentage in the activity's progress text; for example, 512
 * of 2048 bytes gives 25%.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class PreviewProgressListener implements ImageLoadingProgressListener {

	final WallPaperPreviewActivity activity;

	PreviewProgressListener(WallPaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
		activity.progressText.setText(Math.round(100.0f * current / total)
				+ "%");
	}

}
