/*
 * Maps the centre of the pager's current drag rectangle onto a 3x3 grid of thumbnail cells. When
 * the resulting cell index differs from the current drag target, it shifts screens toward that
 * index and records it. It works only through shared pager fields: it sets dragRectPending, reads
 * dragRect, and clears dragRect once a grid cell is hit. While a page scroll is pending it skips
 * the shift.
 */
package com.oblaren.winguo.hybrid4;

import android.graphics.Rect;

class DropTargetRunnable implements Runnable {
    final ThumbnailViewPager pager;

    DropTargetRunnable(ThumbnailViewPager thumbnailviewpager) {
        pager = thumbnailviewpager;
    }

    public void run() {
        pager.dragRectPending = true;
        Rect rect = pager.dragRect;
        if (rect != null && pager.screenLayouts.size() != 0) {
            int column;
            int childCount;
            int result;
            // Map the centre of the drag rect onto the 3x3 thumbnail grid
            int centerX = (rect.left + rect.right) / 2;
            int centerY = (rect.top + rect.bottom) / 2;
            // Each cell is a third of the measured size. For example, in a 900x900 pager a centre
            // at (450, 700) gives row 700/300=2 and column 450/300=1, so index 2*3+1=7.
            int cellWidth = pager.getMeasuredWidth() / 3;
            int cellHeight = pager.getMeasuredHeight() / 3;
            result = centerY / cellHeight;
            column = centerX / cellWidth;
            // A row or column of 3 or more, which happens when the centre lies at or past three
            // whole cells, skips the update and leaves dragRect set.
            if (column < 3 && result < 3) {
                result = result * 3 + column;
                childCount = ((ThumbnailCellLayout) pager.screenLayouts.get(pager.mPosition)).getChildCount();
                // The index is clamped to the child count of the current page, so the target is at
                // most one past its last cell.
                if (result > childCount) {
                    result = childCount;
                }
                // A value of -1 means no page scroll is pending. Otherwise onPageSelected hands
                // the pending index over to dragTargetIndex later.
                if (pager.pendingScrollIndex == -1) {
                    if (pager.dragTargetIndex != result) {
                        if (result <= childCount) {
                            pager.shiftScreens(pager.dragTargetIndex, result);
                            pager.dragTargetIndex = result;
                        }
                    }
                }
                pager.dragRect = null;
            }
        }
    }
}
