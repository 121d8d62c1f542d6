/*
 * Slides an origin range sideways by one more column per step and reports when the shifted range
 * is free. Each step needs advance followed by nextFound. Once a shift runs off the grid, the
 * search is exhausted. VerticalSearch alternates a left and a right instance.
 */
package com.oblaren.launchersupport.screen;

class HorizontalSearch {

    final CellGrid grid;
    private Direction direction;
    private boolean exhausted;
    private CellRange foundRange;
    private final CellRange origin;
    private int step;

    HorizontalSearch(CellGrid cellgrid, CellRange cellrange, Direction direction) {
        grid = cellgrid;
        foundRange = null;
        exhausted = false;
        step = 0;
        origin = cellrange;
        this.direction = direction;

    }

    /**
     * Returns the free range when the current step succeeds, and null otherwise. An off-grid step
     * sets exhausted, and every later call returns null without probing.
     */
    public final CellRange nextFound() {
        foundRange = null;
        if (!exhausted) {
            int result = probe();
            if (result < 0) {
                exhausted = true;
            } else if (result != 0) {
                return foundRange;
            }
        }
        return null;
    }

    public final boolean isExhausted() {
        return exhausted;
    }

    public final void advance() {
        step++;
    }

    /**
     * Returns -1 when the shifted range is invalid, 1 when it is free, and 0 when it is blocked.
     * For example, origin columns 3-4 at step 2 leftward gives columns 1-2.
     */
    protected int probe() {
        if (step < 0) {
            return -1;
        }
        CellRange cellrange;
        if (step == 0) {
            cellrange = origin;
        } else {
            int offset = step;
            // Every direction other than left shifts to the right.
            if (direction == Direction.left) {
                offset = -offset;
            }
            cellrange = origin.translateTo(origin.left + offset, origin.top);
        }
        if (!cellrange.isValid()) {
            return -1;
        } else if (grid.isRangeFree(cellrange)) {
            foundRange = cellrange;
            return 1;
        } else {
            return 0;
        }
    }

}
