/*
 * Plain holder read by the click listeners: rowLayout is the part they hide, and position is the
 * index they pass back to the adapter.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Holds the views of one result row.
class ViewHolder {
    /**
     * Index of this row in the result list, passed to hideView and openItemAt.
     */
    int position;
    
    ImageView iconView;
    ImageView badgeView;
    TextView  titleView;
    TextView subtitleView;
    TextView  labelView;
    TextView  detailView;

    LinearLayout rowLayout;
    LinearLayout contentLayout;
    GridView gridView;
}
