/*
 * An immutable, inclusive rectangle of cell indexes tied to one grid, whose current size bounds
 * the isValid check.
 */
package com.oblaren.launchersupport.screen;

/**
 * CellRange記錄一個格子範圍, 包括左上及右下的Cell編號(含).
 */
public class CellRange {
    final CellGrid grid;
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * @param cellgrid 所屬的CellGrid
     * @param left 佔有格子範圍的左端
     * @param top 佔有格子範圍的上端
     * @param right 佔有格子範圍的右端
     * @param bottom 佔有格子範圍的下端
     */
    CellRange(CellGrid cellgrid, int left, int top, int right, int bottom) {
        grid = cellgrid;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Keeps the size and moves the top-left corner. For example, (1,2)-(2,3) moved to (4,0)
     * becomes (4,0)-(5,1).
     */
    final CellRange translateTo(int newLeft, int newTop) {
        int width = right - left + 1;
        int row = bottom - top + 1;
        return new CellRange(grid, newLeft, newTop, (newLeft + width) - 1, (newTop + row) - 1);
    }

    /**
     * Only the four edges are compared; the grid is ignored.
     */
    public final boolean sameAs(CellRange cellRange) {
        return left == cellRange.left && top == cellRange.top && right == cellRange.right
                && bottom == cellRange.bottom;
    }

    /**
     * Bounds are inclusive, so a range with top 2 and bottom 3 has height 2.
     */
    public final int height() {
        return bottom - top + 1;
    }

    /**
     * 判定範圍是否完全在格子內, 且左上不大於右下
     * @return true或 false
     */
    public final boolean isValid() {
        return left >= 0 && left <= grid.lastColumn && top >= 0 && top <= grid.lastRow
                && right >= 0 && right <= grid.lastColumn && right >= left && bottom >= 0
                && bottom <= grid.lastRow && bottom >= top;
    }

    public final int width() {
        return right - left + 1;
    }
}
