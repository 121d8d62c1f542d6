/*
 * Lays tiles out in columns and lets them be stretched apart and snapped by row. Each TileView
 * carries its own col and row. arrangeTiles stacks children in child order, starting a new column
 * when a tile's col rises. Adding, removing or moving a tile shifts the row numbers of later tiles
 * in the same column. A move or fling updates vSpan and lays tiles out again relative to an anchor
 * row, while animateTiles and animateTile move tiles from positions recorded by
 * saveTilePosition(s). Measuring and arranging happen only while layoutPending is true, which the
 * first layout clears. saveAllTiles writes rows and columns back to each tile's CTieItem.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.Trashable;
import com.nineoldandroids.view.ViewHelper;

public final class TileLayout extends ViewGroup {

    /**
     * Both start in dp and are turned into pixels by the constructor; at density 2, spacing
     * becomes 12.
     */
    public int cellSize = 35;
    public int spacing  = 6;

    /**
     * Fixed at two; onMeasure divides the width by it.
     */
    private int columnCount = 2;
    /**
     * Horizontal gap equal to spacing, used before, between and after columns.
     */
    int hSpan ;
    /**
     * Set in the pending measure pass and reported as the measured height on every later measure.
     */
    private int contentHeight;
    /**
     * Height spec size from the latest measure. getContentBottom uses it as the minimum content
     * span.
     */
    private int maxHeight;
    private int columnWidth;
    /**
     * Holds the highest row index among non-activated tiles, not a count. Refreshed on measure,
     * add and remove.
     */
    private int rowCount ;

    /**
     * Stretch before and after the latest move or fling. layoutRowsAt moves tiles by the rounded
     * difference of the two.
     */
    private float previousVSpan;
    private float vSpan;
    /** The stretch the tiles settle back to after a pull or fling (none). */
    float targetVSpan = 0;
    /** The farthest the tiles stretch apart, in pixels. */
    float maxVSpan;
    float vSpanLimit;

    /**
     * Stays true until the first onLayout. While true, onMeasure measures the tiles and onLayout
     * arranges them; after that, positions are left to the move and animate methods.
     */
    private boolean layoutPending = true;

    public TileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scale = getResources().getDisplayMetrics().density;
        this.cellSize = (int) (cellSize * scale);
        this.spacing  = (int) (spacing  * scale);
        // Set span length.
        this.hSpan = this.spacing ;
        // Both limits start at four spacings, which is 48 px at density 2.
        this.maxVSpan = this.vSpanLimit = this.spacing * 4;
    }

    /**
     * The anchor is the last row when moving down, otherwise row 0. The anchor row stays put and
     * other rows move in proportion to their distance from it.
     */
    private void snapToEdge(boolean down) {
        if (down) {
            layoutRowsAt(this.rowCount - 1);
        } else {
            layoutRowsAt(0);
        }
    }

    private void layoutRowsAt(int row) {
        // Each non-activated tile moves by diff times its row distance from the anchor. vSpan 20.4
        // after 12 gives diff 20-12 = 8, so with anchor 1 a row-3 tile moves down 16 and a row-0
        // tile up 8.
        int diff = ((int) (this.vSpan + 0.5F)) - ((int) (this.previousVSpan + 0.5F));
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            TileView child = (TileView) getChildAt(i);
            int start = child.getTop() + diff * (child.row - row);
            int end   = start + child.getHeight();
            if (child.isActivated()) {
                continue;
            }
            child.layout(child.getLeft(), start, child.getRight(), end);
        }
    }

    /**
     * Finds the first child, in child order, whose bottom (or top when not down) lies below y, and
     * takes the row of the child before it. If no child passes y, the last child's row is used; if
     * the first child already does, row stays 0.
     */
    private void snapRow(int y, boolean down) {
        int row = 0;
        int count = getChildCount();
        int i = 0;
        for (; i < count; ++i) {
            int d = down ? getChildAt(i).getBottom() : getChildAt(i).getTop();
            if (d > y) {
                break;
            }
        }
        if (i >= 1) {
            row = ((TileView) getChildAt(i - 1)).row;
        }
        // Steps one row further in the drag direction. Going down this happens only while row <=
        // count - 2, with count being the number of children; going up it stops at 0.
        if (down) {
            if (row <= (count - 2)) {
                row++;
            }
        } else if (row >= 1) {
            row--;
        }
        layoutRowsAt(row);
    }

    /**
     * Adds shift to the row of every non-activated tile in column col at or after row. +1 opens a
     * slot and -1 closes one.
     */
    private void shiftRows(int col, int row, int shift) {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; --i) {
            TileView child = (TileView) getChildAt(i);
            if (child.isActivated()) {
                continue;
            }
            if (child.row >= row && child.col == col) {
                child.row += shift;
            }
        }
    }

    public void moveTiles(
            float vspan,
            int   location,
            boolean downside) {
        // The old stretch must be recorded before the new one is stored, since layoutRowsAt moves
        // tiles by their difference. location is a y coordinate passed on to snapRow.
        this.previousVSpan = this.vSpan;
        this.vSpan = vspan;
        snapRow(location, downside);
    }

    public void flingTiles(float vspan, boolean downside) {
        this.previousVSpan = this.vSpan;
        this.vSpan = vspan;
        snapToEdge(downside);
    }

    public void animateTiles(
            int   row,
            int   col,
            boolean downwards,
            float length,
            float offset,
            int   rows) {
        // Tiles in column col at or below row go down by length*offset, and all others go up by
        // length*(1-offset). Length 100 and offset 0.3 give +30 and -70.
        float above   = +length * offset;
        float beneath = -length * (1.0F - offset);
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView child = (TileView) getChildAt(i);
            if (child.isActivated()) {
                continue;
            }
            // savedTop[0] is written by saveTilePosition(s).
            int top = child.savedTop[0];
            if (child.row >= row && child.col == col) {
                top += (int) above;
            } else {
                top += (int) beneath;
            }
            int bottom = top + child.getHeight();
            child.layout(child.getLeft(), top, child.getRight(), bottom);
        }
    }

    /**
     * Moves the tile linearly from its saved position toward (x, y) and fades it from 0.55 to full
     * alpha as offset goes from 0 to 1. Saved (100, 200), target (300, 200) and offset 0.5 give
     * left 200 and alpha 0.775.
     */
    public void animateTile(TileView tile, int x, int y, float offset, int rows) {
        int tempX = tile.savedLeft[0];
        int tempY = tile.savedTop[0];

        int targetX = tempX + (int) ((x - tempX) * offset);
        int targetY = tempY + (int) ((y - tempY) * offset);
        tile.layout(targetX, targetY, targetX + tile.getWidth(), targetY + tile.getHeight());
        float alpha = 0.55F + offset * 0.45F;
        ViewHelper.setAlpha(tile, alpha);
    }

    public void removeTile(TileView tile, boolean adjustRows, boolean destroy) {
        // Rows are closed up while the tile is still a child. It is then removed, rowCount
        // refreshed and every remaining tile saved. Only after that is its content told: onTrash
        // if destroy, otherwise onDestroy.
        if (adjustRows) {
            shiftRows(tile.col, tile.row, -1);
        }
        tile.setVisibility(View.INVISIBLE);
        super.removeViewInLayout(tile);

        this.rowCount = getRowCount();
        saveAllTiles();

        // A tile with no child yields null, which is not Trashable, so nothing is called.
        View target = tile.getChildAt(0);
        if (target instanceof Trashable) {
            if (destroy) {
                ((Trashable) target).onTrash();
            } else {
                ((Trashable) target).onDestroy();
            }
        }
    }

    protected boolean addTile(TileView tile, int index) {
    	    // Always saves all tiles after inserting.
    	    return addTileAt(tile, index, true) ;
    }
    public boolean addTileAt(TileView tile, int index, boolean shift) {
        // The tile's col and row must be set before this call. It is not yet a child, so only
        // existing tiles in its column from its row on move down one.
        shiftRows(tile.col, tile.row, 1);
        boolean result = super.addViewInLayout(
                tile,
                index,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        this.rowCount = getRowCount();
        if (shift) {
            saveAllTiles();
        }
        return result;
    }

    public void arrangeTiles(boolean animate) {
        // Arrange from top to bottom.
        int margin = (int)(spacing + 0.5F);
        // Stacks each column downward from a top that centres the block. contentHeight 1000,
        // rowCount 3, columnWidth 200 and margin 12 give total 3*200+2*12 = 624 and top
        // (1000-624)/2 = 188.
        int totalHeight = this.rowCount * columnWidth + (this.rowCount - 1) * margin;
        int top = (contentHeight - totalHeight) / 2;
        int left = this.hSpan ;
        int fcol = 0 ;
        int count  = getChildCount();

        int start = top;
        for (int i = 0; i < count; ++i) {
            TileView tile = (TileView) getChildAt(i);
            int width  = tile.getMeasuredWidth();
            int height = tile.getMeasuredHeight();
            if (tile.isActivated()) {
                continue;
            }

            // Snap to next column.
            if (tile.col > fcol) {
                left += columnWidth + this.hSpan ;
                top = start;
            }

            int right = left;
            right += width;

            int bottom = top;
            bottom += height;
            tile.layout(left, top, right, bottom);
            top += height + margin;
            fcol = tile.col ;
        }

        // Reset.
        this.vSpan = spacing;
        this.previousVSpan = spacing;
    }

    public void saveTilePosition(TileView tile, int rows) {
        // rows is ignored.
        tile.savedLeft[0] = tile.getLeft();
        tile.savedTop[0] = tile.getTop();
    }

    public void moveTileToFront(TileView tile) {
        shiftRows(tile.col, tile.row, -1);
        bringChildToFront(tile);
    }

    public int getColumnLeft(int col) {
        // Matches arrangeTiles' x steps: column 1 with width 200 and gap 12 starts at 200+24 =
        // 224.
        return this.columnWidth * col + this.hSpan * (col + 1);
    }

    public int getLastRowInColumn(int col) {
    		// Returns 0 both for an empty column and for one whose last row is 0.
    		int maxRows = 0 ; 
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView tile = (TileView) getChildAt(i);
            if (tile.isActivated()) {
                continue;
            }
            if (col != tile.col) {
                continue;
            }
            if (tile.row > maxRows) {
                maxRows = tile.row;
            }
        }
        return maxRows;
    }

    public TileView findLastTileInColumn(int col) {
        // Starting at -1 lets a row-0 tile win. Returns null when the column has no non-activated
        // tile.
        int maxRows = -1;
        TileView lastTile = null;
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView tile = (TileView) getChildAt(i);
            if (tile.isActivated()) {
                continue;
            }
            if (col != tile.col) {
                continue;
            }
            if (tile.row > maxRows) {
                maxRows  = tile.row;
                lastTile = tile;
            }
        }
        return lastTile;
    }

    /**
     * Unlike the pass in animateTiles, this also records activated tiles.
     */
    public void saveTilePositions(int rows) {
        // Record X and Y.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView tile = (TileView) getChildAt(i);
            tile.savedLeft[0] = tile.getLeft();
            tile.savedTop[0] = tile.getTop();
        }
    }
    public void saveTileState(TileView tile) {
        // The first child's tag must be a CTieItem. Its no field receives the row and col the
        // column before it is saved; tiles with no children are skipped.
        if (tile.getChildCount() > 0) {
            View target = tile.getChildAt(0);
            CTieItem item = (CTieItem) target.getTag();
            item.no  = tile.row;
            item.col = tile.col;
            item.save(mContext);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    /**
     * Finds the vertical span of the non-activated tiles. If it already fills maxHeight, one
     * spacing is added below; otherwise the result is top+maxHeight-spacing. Top 100, bottom 500,
     * height 800 and spacing 12 give 888.
     */
    public int getContentBottom() {
        // Calculate each row.
        int height = this.maxHeight;
        int bottom = Integer.MIN_VALUE;
        int top    = Integer.MAX_VALUE;

        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView tile = (TileView) getChildAt(i);
            int start = tile.getBottom();
            int end   = tile.getTop();
            if (tile.isActivated()) {
                continue;
            }
            if (start > bottom) {
                bottom = start;
            }
            if (end < top) {
                top = end ;
            }
        }

        // Vertical alignment.
        if ((bottom - top) >= height) {
            bottom += this.spacing ;
        } else {
            bottom = top + height - this.spacing ;
        }

        return bottom;
    }

    public int getContentTop() {
        int top = Integer.MAX_VALUE;
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView tile = (TileView) getChildAt(i);
            int t = tile.getTop();
            if (tile.isActivated()) {
                continue;
            }
            if (t < top) {
                top = t;
            }
        }
        // Returns one spacing above the highest non-activated tile, or Integer.MAX_VALUE minus
        // spacing when there is none.
        return top - this.spacing ;
    }

    public float getHSpan() {
        return hSpan;
    }

    public int getRowCount() {
        // Returns 0 both when there are no tiles and when every tile is in row 0.
        int maxRows = 0 ;
        for (int i = getChildCount() - 1; i >= 0; --i) {
            TileView tile = (TileView) getChildAt(i);
            if (tile.isActivated()) {
                continue;
            }
            if (tile.row > maxRows) {
                maxRows = tile.row;
            }
        }
        return maxRows;
    }

    public float getVSpan() {
        return vSpan;
    }

    public final void onDestroy() {
        removeAllViewsInLayout();
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        System.out.println("layout on layout: ") ;
        // Arranges only once; later layout passes keep the positions the move and animate methods
        // gave the tiles.
        if (layoutPending) {
            arrangeTiles(false);
            layoutPending = false ;
        }
    }

    public boolean isLayoutPending() {
    		return this.layoutPending;
    }
    @Override
    protected void onMeasure(int wms, int hms) {
        this.maxHeight = MeasureSpec.getSize(hms);
        int xsize = MeasureSpec.getSize(wms);
        System.out.println("layout on measure: " + MeasureSpec.getSize(hms)) ;
        // After the first layout, the stored content height is reported and the children are not
        // measured again.
        if (!layoutPending) {
            setMeasuredDimension(xsize, this.contentHeight);
        } else {
            // Column width is what remains after columnCount + 1 gaps, split evenly: width 480,
            // gap 12 and 2 columns give (480-36)/2 = 222.
            int span = (xsize - (this.hSpan * (this.columnCount + 1))) / this.columnCount;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                View tile = (View) getChildAt(i);
                LayoutParams params = tile.getLayoutParams();
                tile.measure(
                        MeasureSpec.makeMeasureSpec(span, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.AT_MOST));
            }
            // Walk the columns; the results are not used.
            int col = 0;
            int row = 0;
            int maxRows = 0 ;
            int maxHeight = 0;
            int columnHeight   = 0;
            int columnMaxHeight = 0 ;
            for (int i = 0; i < count; ++i) {
                TileView tile = (TileView) getChildAt(i);
                int measuredHeight = tile.getMeasuredHeight();
                if (tile.col > col) {
                    col = tile.col ;
                    // Process next column.
                    columnMaxHeight = columnHeight > columnMaxHeight ? columnHeight : columnMaxHeight;
                    columnHeight    = measuredHeight;
                    maxRows  = row;
                    maxHeight = maxHeight > columnHeight ? maxHeight : columnHeight;
                    measuredHeight = 0;
                } else {
                    columnHeight += measuredHeight;
                }
            }
            // Fixed content height of 40 column widths.
            this.contentHeight = span * 40;
            // Save column width and row count.
            this.columnWidth   = span;
            this.rowCount      = getRowCount();
            // Set size.
            setMeasuredDimension(xsize, this.contentHeight);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }
    public void saveAllTiles() {
        // Writes every child's row and col to its item, in child order, activated tiles included.
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            TileView tile = (TileView) getChildAt(i);
            saveTileState(tile);
        }
    }
}
