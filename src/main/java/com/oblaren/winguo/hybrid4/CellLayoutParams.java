package com.oblaren.winguo.hybrid4;

import android.view.ViewGroup;

/**
 * A thumbnail's place in the screen manager's grid: its cell and span, and the pixel frame that
 * sizeForCell works out for ThumbnailCellLayout to lay it at. inLayout false keeps it unplaced
 * (the dragged thumbnail).
 */
public class CellLayoutParams extends ViewGroup.MarginLayoutParams {
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    public boolean inLayout = true;
    int x;
    int y;

    public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public void sizeForCell(int cellWidth, int cellHeight, int widthGap, int heightGap,
            int hStartPadding, int vStartPadding) {
        width = spanX * cellWidth + (spanX - 1) * widthGap - leftMargin - rightMargin;
        height = spanY * cellHeight + (spanY - 1) * heightGap - topMargin - bottomMargin;
        x = hStartPadding + cellX * (cellWidth + widthGap) + leftMargin;
        y = vStartPadding + cellY * (cellHeight + heightGap) + topMargin;
    }
}
