/*
 * Deferred step that inserts a new screen cell, created by the pager, into one layout at a
 * position derived from a 1-based index. It then appends a thumbnail to a second layout and
 * enables the given view.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class InsertCellRunnable implements Runnable {
    final ThumbnailViewPager pager;
    final CellLayoutParams params;
    final CellLayoutParams thumbnailParams;
    final ThumbnailCellLayout layout;
    final int index;
    final ThumbnailCellLayout layout1;
    final ThumbnailPreview thumbnail;
    final View view;

    InsertCellRunnable(ThumbnailViewPager thumbnailviewpager, int i, ThumbnailCellLayout thumbnailcelllayout, CellLayoutParams cellLayoutParams, ThumbnailCellLayout thumbnailcelllayout1, ThumbnailPreview thumbnailpreview, CellLayoutParams cellLayoutParams1, View view) {
        pager = thumbnailviewpager;
        index = i;
        layout = thumbnailcelllayout;
        params = cellLayoutParams;
        layout1 = thumbnailcelllayout1;
        thumbnail = thumbnailpreview;
        thumbnailParams = cellLayoutParams1;
        this.view = view;
    }

    public void run() {
        int index1;
        // The stored index is 1-based, so index 1 inserts at position 0. A larger index is clamped
        // to the child count and appends. For example, with 4 children, index 9 gives 8, which is
        // clamped to 4.
        int i = index - 1;
        index1 = layout.getChildCount();
        if (i <= index1) {
            index1 = i;
        }
        layout.addView(pager.createScreenCell(), index1, params);
        // The thumbnail is added to the second layout with its own params and no index, so it goes
        // at the end.
        layout1.addView(thumbnail, thumbnailParams);
        view.setEnabled(true);
    }
}
