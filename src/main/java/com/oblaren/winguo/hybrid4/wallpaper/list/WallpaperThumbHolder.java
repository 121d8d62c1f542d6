/*
 * Per-cell holder that ties a grid thumbnail ImageView to its LocalWallpaperFragment.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.widget.ImageView;

/**
 * 本地壁纸缩略图列表adapter的每一项holder
 */
class WallpaperThumbHolder {

    WallpaperThumbHolder(final LocalWallpaperFragment item) {
        this.fragment = item;
    }

    final LocalWallpaperFragment fragment;

    ImageView thumbView;
}
