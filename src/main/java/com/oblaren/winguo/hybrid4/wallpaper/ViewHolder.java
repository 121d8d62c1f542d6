/*
 * Holds the thumbnail ImageView of one grid cell, so a recycled cell does not need another lookup.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.widget.ImageView;

class ViewHolder {

    ImageView thumbnail;
    final WallPaperGridViewActivity activity;

    ViewHolder(WallPaperGridViewActivity activity) {
        this.activity = activity;
    }

}
