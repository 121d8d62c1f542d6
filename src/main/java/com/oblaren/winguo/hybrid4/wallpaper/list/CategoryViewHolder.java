/*
 * Caches the image and title views of one grid cell in the cell's tag, so getView skips
 * findViewById on reused cells.
 */
package com.oblaren.winguo.hybrid4.wallpaper.list;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    CategoryViewHolder(CategoryWallPaperFragment fragment) {
        this.fragment = fragment;
    }
    ImageView imageView;
    TextView titleView;
    final CategoryWallPaperFragment fragment;
}
