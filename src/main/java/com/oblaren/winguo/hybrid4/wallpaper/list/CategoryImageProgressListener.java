/*
 * Passed to displayImage as both the loading listener and the progress listener; it keeps the
 * inherited no-op callbacks and ignores progress, so loading is unaffected.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CategoryImageProgressListener extends SimpleImageLoadingListener implements ImageLoadingProgressListener {
    final CategoryAdapter adapter;

    CategoryImageProgressListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
