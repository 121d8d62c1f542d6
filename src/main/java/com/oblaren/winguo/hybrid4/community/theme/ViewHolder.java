/*
 * Holds a grid cell's child views and its bound row, and is kept as the cell's tag so reuse needs
 * no lookups.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 这个ViewHolder是为了解决重用的，同样的view无需重复创建
 */
class ViewHolder {
    final LocalThemeActivity activity;
    ImageView checkIcon;

    int position;

    WGImageView thumbnail;
    TextView nameView;
    TextView actionView;

    ViewHolder(LocalThemeActivity activity) {
        this.activity = activity;
    }
}
