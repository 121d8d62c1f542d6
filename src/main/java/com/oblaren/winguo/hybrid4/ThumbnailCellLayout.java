/*
 * Arranges thumbnail children in a grid of numColumns by numRows cells, with each child's cell
 * held in its CellLayoutParams as cellX and cellY. The setters supply the counts and spacing that
 * onMeasure turns into one shared cell size. Each child's params are sized for that cell and the
 * child is measured exactly; onLayout then places it at the x and y its params hold. The shift and
 * decrement methods renumber cells in row-major order, wrapping across rows, and change only the
 * params without requesting a layout.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ThumbnailCellLayout extends ViewGroup {
    /**
     * Used both as the gap between columns and as the left and right margin, so numColumns + 1
     * gaps are taken from the width.
     */
    private int horizontalSpacing;

    private int verticalSpacing;

    private int numColumns;

    private int numRows;

    /**
     * Recomputed on every measure pass from the current width and spacing.
     */
    private int cellWidth;

    private int cellHeight;

    public ThumbnailCellLayout(Context context) {
        super(context);
    }

    public ThumbnailCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Moves every cell placed before the given position one cell forward, wrapping to the next row.
    void shiftForward(int mEmptyCellX, int mEmptyCellY) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayoutParams lp = (CellLayoutParams) getChildAt(i)
                    .getLayoutParams();
            if (lp.cellY > mEmptyCellY
                    || (lp.cellY == mEmptyCellY && lp.cellX >= mEmptyCellX)) {
                continue;
            }

            // Stepping past the last column wraps to column 0 of the next row, for example (2,0)
            // with three columns becomes (0,1).
            int x = lp.cellX + 1;
            int y = lp.cellY;
            if (x >= numColumns) {
                x -= numColumns;
                y += 1;
            }

            lp.cellX = x;
            lp.cellY = y;
        }
    }

    // Moves every cell placed after the given position one cell back, wrapping to the previous row.
    void shiftBackward(int mEmptyCellX, int mEmptyCellY) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayoutParams lp = (CellLayoutParams) getChildAt(i)
                    .getLayoutParams();
            if (lp.cellY < mEmptyCellY
                    || (lp.cellY == mEmptyCellY && lp.cellX <= mEmptyCellX)) {
                continue;
            }

            // Stepping before column 0 wraps to the last column of the previous row, for example
            // (0,2) with three columns becomes (2,1).
            int x = lp.cellX - 1;
            int y = lp.cellY;
            if (x < 0) {
                x = numColumns - 1;
                y -= 1;
            }

            lp.cellX = x;
            lp.cellY = y;
        }
    }

    public ThumbnailPreview getFirstScreen() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ThumbnailPreview thumb = (ThumbnailPreview) getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) thumb
                    .getLayoutParams();
            // Returns the child at the top-left cell, or null if no child holds (0,0); every child
            // is cast to ThumbnailPreview.
            if (lp.cellX == 0 && lp.cellY == 0) {
                return thumb;
            }
        }
        return null;
    }

    public ThumbnailPreview getLastScreen() {
        int count = getChildCount();
        // The last cell in row-major order is derived from the child count, for example 7 children
        // in 3 columns gives column 0, row 2.
        int col = (count - 1) % numColumns;
        int row = (count - 1) / numColumns;
        for (int i = 0; i < count; i++) {
            ThumbnailPreview thumb = (ThumbnailPreview) getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) thumb
                    .getLayoutParams();

            if (lp.cellX == col && lp.cellY == row) {
                return thumb;
            }
        }
        return null;
    }

    /**
     * Moves every child back one cell with no gap position, so a child at (0,0) ends at column
     * numColumns - 1, row -1.
     */
    void decrementAllPositions() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            CellLayoutParams lp = (CellLayoutParams) getChildAt(
                    i).getLayoutParams();
            int x = lp.cellX - 1;
            int y = lp.cellY;
            if (x < 0) {
                x = numColumns - 1;
                y -= 1;
            }

            lp.cellX = x;
            lp.cellY = y;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child
                    .getLayoutParams();
            // Children whose params have inLayout false are measured but never laid out.
            if (child.getVisibility() != GONE && lp.inLayout) {
                int childLeft = lp.x;
                int childTop = lp.y;
                child.layout(childLeft, childTop, childLeft + lp.width,
                        childTop + lp.height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // numColumns and numRows must be set to nonzero before measuring, or this integer division
        // throws; for example 720 wide, 3 columns and spacing 12 gives (720 - 48) / 3 = 224.
        cellWidth = (widthSize - ((numColumns + 1) * horizontalSpacing))
                / numColumns;
        cellHeight = (heightSize - ((numRows + 1) * verticalSpacing))
                / numRows;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child
                    .getLayoutParams();
            // Layout later reads lp.x, lp.y, lp.width and lp.height, so this call must run for
            // each child before onLayout.
            lp.sizeForCell(cellWidth, cellHeight, horizontalSpacing,
                    verticalSpacing, horizontalSpacing, verticalSpacing);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
                    MeasureSpec.EXACTLY);
            int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    lp.height, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childheightMeasureSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public void trash() {
        int count = getChildCount();
        // Each thumbnail's trash runs first because removeAllViews drops the children that
        // getChildAt reaches.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ThumbnailPreview) {
                ((ThumbnailPreview) child).trash();
            }
        }
        removeAllViews();
    }
}
