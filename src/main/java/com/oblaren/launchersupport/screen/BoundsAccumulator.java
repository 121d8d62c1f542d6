/*
 * Grows a bounding box one edge at a time. Each include keeps the smaller left or top and the
 * larger right or bottom, so several cells can be folded into one box. The box can then be read
 * back as a pixel Rect or as a CellRange on the owning grid.
 */
package com.oblaren.launchersupport.screen;

import android.graphics.Rect;

/**
 * 累積多個格子的邊界, 結果可為像素矩形或格子範圍.
 */
class BoundsAccumulator {

    final CellGrid grid;
    private int bottom;
    private int left;
    private int right;
    private int top;

    BoundsAccumulator(CellGrid cellgrid) {
        grid = cellgrid;
        // Left and top start at Integer.MAX_VALUE and right and bottom at -1, so the first value
        // given to each edge always replaces it. If nothing is included, the range built from
        // these values fails CellRange.isValid.
        left = 0x7fffffff;
        top = 0x7fffffff;
        right = -1;
        bottom = -1;
    }

    public void includeLeft(int column) {
        if (column < left) {
            left = column;
        }
    }

    public void includeTop(int row) {
        if (row < top) {
            top = row;
        }
    }

    public void includeRight(int column) {
        if (column > right) {
            right = column;
        }
    }

    public void includeBottom(int row) {
        if (row > bottom) {
            bottom = row;
        }
    }

    public Rect toRect() {
        return new Rect(left, top, right, bottom);
    }

    /**
     * The range is bound to this grid, so its isValid check uses that grid's lastColumn and
     * lastRow.
     */
    public CellRange toRange() {
        return new CellRange(grid, left, top, right, bottom);
    }
}
