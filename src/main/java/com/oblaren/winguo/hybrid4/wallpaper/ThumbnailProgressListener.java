/*
 * Serves as both the loading listener and the progress listener for grid thumbnails. It keeps the
 * empty loading callbacks it inherits and ignores progress, so it adds no behaviour.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbnailProgressListener extends SimpleImageLoadingListener implements ImageLoadingProgressListener {

    final WallPaperGridAdapter adapter;

    ThumbnailProgressListener(WallPaperGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }

}
