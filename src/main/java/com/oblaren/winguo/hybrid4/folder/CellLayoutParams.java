/*
 * Layout params for a child of a grid of cells. They hold the cell position and span, an optional
 * alternate cell, and the pixel box that layoutCell computes from these for the parent to use when
 * placing the view.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayoutParams extends ViewGroup.MarginLayoutParams {
    
    @ViewDebug.ExportedProperty
    public int     cellX;
    @ViewDebug.ExportedProperty
    public int     cellY;
    @ViewDebug.ExportedProperty
    public int     spanX = 1;
    @ViewDebug.ExportedProperty
    public int     spanY = 1;
    public boolean isFixed = false;
    public boolean isEnabled = true;
    
    /**
     * Pixel offset of the view in the parent. It is package-private so the animation listeners can
     * write it directly.
     */
    @ViewDebug.ExportedProperty
    int             x;
    @ViewDebug.ExportedProperty
    int             y;
    
    /**
     * When false, layoutCell leaves width, height, x and y untouched, so a position set by a
     * running animation is not overwritten.
     */
    public boolean  needsLayout = true;
    public boolean  useAltCell;
    public int      altCellX, altCellY;

    public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public CellLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public CellLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public void layoutCell(int cellWidth, int cellHeight, int widthGap,
                           int heightGap, int hStartPadding) {
        if (needsLayout) {
            int myCellSpanX = spanX;
            int myCellSpanY = spanY;

            int myCellX = useAltCell ? altCellX : cellX;
            int myCellY = useAltCell ? altCellY : cellY;

            // A span includes the gaps between the cells it covers. With spanX 2, cellWidth 100,
            // widthGap 10 and no margins, width is 210, and cellX 1 gives x = 110.
            width = (myCellSpanX * cellWidth) + ((myCellSpanX - 1) * widthGap)
                - leftMargin - rightMargin;
            height = (myCellSpanY * cellHeight) + ((myCellSpanY - 1) * heightGap)
                - topMargin - bottomMargin;

            x = (myCellX * (cellWidth + widthGap)) + leftMargin;
            y = (myCellY * (cellHeight + heightGap)) + topMargin;

        }
    }

    @Override
    public String toString() {
        return "(" + this.cellX + ", " + this.cellY + ")";
    }
    
}
