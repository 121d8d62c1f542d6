/*
 * Shifts an origin range up or down by one more row per step. At each row offset, it runs a left
 * and a right HorizontalSearch alternately until a free range of the same size appears. Combined
 * with CellGrid's up/down alternation, candidates are tried by increasing vertical distance.
 * Within a row, they are tried by increasing horizontal distance, left first.
 */
package com.oblaren.launchersupport.screen;

import java.util.LinkedList;

class VerticalSearch {

    final CellGrid grid;
    private Direction direction;
    private boolean exhausted;
    private CellRange foundRange;
    private final CellRange origin;
    private int step;

    VerticalSearch(CellGrid cellgrid, CellRange cellrange, Direction direction) {
        grid = cellgrid;
        foundRange = null;
        exhausted = false;
        step = 0;
        origin = cellrange;
        this.direction = direction;

    }

    public final CellRange nextFound() {

        foundRange = null;

        if (!exhausted) {
            int answer = probe();
            if (answer < 0) {
                exhausted = true;
            } else if (answer != 0) {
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

    protected int probe() {

        if (step < 0) {
            return -1;
        }

        // An origin that does not fit the grid exhausts the search at once, so oversized requests
        // give null.
        if (!origin.isValid()) {
            return -1;
        }

        CellRange range = null;
        if (step == 0) {
            range = origin;
        } else {

            int offset = step;
            // Every direction other than up shifts downward. For example, origin rows 2-3 at step
            // 1 upward gives rows 1-2.
            if (direction == Direction.up) {
                offset = -offset;
            }

            range = origin.translateTo(origin.left, origin.top + offset);
        }

        if (!range.isValid()) {
            return -1;
        }

        // Fresh horizontal searches are made for each probe, so a row offset returns 0 only after
        // both sides reach the grid edge.
        LinkedList steps = new LinkedList();
        steps.add(new HorizontalSearch(grid, range, Direction.left));
        steps.add(new HorizontalSearch(grid, range, Direction.right));

        while (!steps.isEmpty()) {

            // This local is a HorizontalSearch; it hides the int field only inside this loop.
            HorizontalSearch step = (HorizontalSearch) steps.getFirst();
            steps.removeFirst();
            foundRange = step.nextFound();

            if (foundRange != null) {
                return 1;
            }

            if (!step.isExhausted()) {
                step.advance();
                steps.addLast(step);
            }
        }

        return 0;

    }

}
