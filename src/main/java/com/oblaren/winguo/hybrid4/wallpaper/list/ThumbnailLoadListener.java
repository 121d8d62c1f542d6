package com.oblaren.winguo.hybrid4.wallpaper.list;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading callback for local wallpaper thumbnails. The loader itself puts the image into the cell,
 * so no stage needs handling here.
 */
class ThumbnailLoadListener extends SimpleImageLoadingListener {

    final WallpaperGridAdapter adapter;

    /**
     * Every loading stage keeps SimpleImageLoadingListener's empty handling.
     */
    ThumbnailLoadListener(WallpaperGridAdapter adapter) {
        this.adapter = adapter;
    }

}
