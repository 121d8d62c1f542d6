/*
 * Deferred step that inserts a new screen cell, created by the pager, into a layout at a position
 * taken from a 1-based index, then enables the given view.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class InsertThumbnailRunnable implements Runnable {
    final ThumbnailViewPager pager;
    final CellLayoutParams params;
    final ThumbnailCellLayout layout;
    final int index;
    final View view;

    InsertThumbnailRunnable(ThumbnailViewPager thumbnailviewpager, int i, ThumbnailCellLayout thumbnailcelllayout, CellLayoutParams cellLayoutParams, View view) {
        pager = thumbnailviewpager;
        index = i;
        layout = thumbnailcelllayout;
        params = cellLayoutParams;
        this.view = view;
    }

    public void run() {
        int index1;
        // Index 1 maps to position 0. An index past the child count is clamped so the cell is
        // appended. An index of 0 yields -1, which addView also treats as append.
        int i = index - 1;
        index1 = layout.getChildCount();
        if (i <= index1) {
            index1 = i;
        }
        layout.addView(pager.createScreenCell(), index1, params);
        view.setEnabled(true);
    }
}
