/*
 * Holds a thumbnail ImageView alongside the LastWallPaperFragment it belongs to.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.widget.ImageView;

class ImageSlotHolder {

    ImageSlotHolder(final LastWallPaperFragment item) {
        this.item = item;
    }

    final LastWallPaperFragment item;

    ImageView thumbView;
}
