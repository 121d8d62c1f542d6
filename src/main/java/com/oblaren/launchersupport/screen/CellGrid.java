/*
 * Tracks which View occupies each cell of a row-by-column grid, and pushes Views aside while a
 * drag rectangle hovers over the cells. placeInRect and arrangeInRect call rearrange. rearrange
 * finds the touched cells through the listener's pixel rectangles, reserves them and restores
 * Views that were pushed earlier. It then pushes the touched occupants using OccupantChain
 * searches, or falls back to a vertical free-range search, and sends all resulting MoveRecords to
 * notifyMoves. The cells array, placements map, pending stack, currentRange and lastCenter persist
 * between drag calls. setSize must run before placing or querying, and flushPending or
 * takePendingViews ends a drag.
 */
package com.oblaren.launchersupport.screen;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * CellGrid 記錄Cell Layout中每個View所佔的格子範圍,
 * 並在拖動時依手指所在的矩形重排被擠開的View.
 * 
 * 重排結果: 低4位為0(未重排), 1(已重排)或2(與單一View重疊),
 * 若有被擠開的View歸位, 則再加上0x10.
 */

public final class CellGrid {

    /**
     * Cell occupancy and this map are kept in step by placeView, moveViewTo and removeView, so
     * each placed View's range matches the cells naming it.
     */
    final HashMap<View, Placement> placements;
    /**
     * recordMove appends entries and restorePending takes them from the end, so the most recently
     * pushed View is tried first.
     */
    private final LinkedList pendingRemovals;// 被擠開, 等待歸位的View

    /**
     * This bit is ORed onto the result when the touched range differs from the previous call's,
     * and lowNibble strips it again.
     */
    private static final int BIT_MOVED = 0x10;

    private static final int RESULT_NONE = 0;
    private static final int RESULT_ARRANGED = 1;
    private static final int RESULT_OVERLAP = 2;

    /**
     * The array is indexed [row][column]. It is null until setSize runs, and cellAt returns null
     * in that case.
     */
    private GridCell[][] cells;    
    private CellGridListener listener;

    /**
     * This holds the centre of the previous drag rectangle, which directionBetween uses as the
     * reference point. It is cleared by clearCurrent, so a fresh drag compares against the touched
     * cells' centre instead.
     */
    private Point lastCenter;
    private CellRange currentRange;

    /**
     * These hold the highest valid column and row index, and are -1 before setSize.
     * CellRange.isValid reads them directly.
     */
    int lastColumn;
    int lastRow;
    /**
     * Only takePendingViews sets this; it stores the range that was reserved when the drag ended.
     */
    private CellRange lastRange;
    public int lastResult;

    public CellGrid(CellGridListener listener) {
        lastColumn = -1;
        lastRow = -1;
        cells = null;
        placements = new HashMap();
        pendingRemovals = new LinkedList();
        lastCenter = null;
        currentRange = null;
        lastRange = null;
        this.listener = null;
        lastResult = 0;
        // The assertion runs only when assertions are enabled; otherwise the listener is stored
        // whatever its value.
        assert (listener != null);
        this.listener = listener;
    }

    public CellGrid(CellGridListener listener, int nRow, int nColumn) {
        this(listener);
        // The rows argument comes before the columns argument, matching the order of setSize.
        setSize(nRow, nColumn);
    }

    /**
     * Finds the nearest free range with the same size as the given range. It alternates between an
     * upward and a downward VerticalSearch, one row step each per round, so candidates are tried
     * at increasing vertical distance. For example, with origin rows 2-3, the search tests rows
     * 2-3 twice, then rows 1-2, then rows 3-4. It returns null once both searches are exhausted.
     */
    private CellRange findVerticalFreeRange(CellRange range) {

        CellRange answer = null;
        LinkedList steps = new LinkedList();
        steps.add(new VerticalSearch(this, range, Direction.up));
        steps.add(new VerticalSearch(this, range, Direction.down));

        while (!steps.isEmpty()) {
            VerticalSearch s = (VerticalSearch) steps.getFirst();
            steps.removeFirst();
            answer = s.nextFound();
            if (answer != null) {
                return answer;
            }
            if (!s.isExhausted()) {
                s.advance();
                steps.addLast(s);
            }
        }

        return answer;
    }

    /**
     * Picks the dominant axis of movement from the reference point to the drag centre. The
     * reference point is lastCenter if set, otherwise the centre of dstRect, and horizontal wins
     * ties. For example, a centre of (150,100) against a reference of (100,120) gives deltaX=50
     * and deltaY=-20, so the result is right.
     */
    private final Direction directionBetween(Rect srcRect, Rect dstRect) {
        int srcX = srcRect.centerX();
        int srcY = srcRect.centerY();
        Direction dir;
        if (lastCenter == null) {
            int dstX = dstRect.centerX();
            int dstY = dstRect.centerY();
            int deltaX = srcX - dstX;
            int deltaY = srcY - dstY;
            int adx = Math.abs(deltaX);
            int ady = Math.abs(deltaY);
            // Seeds the reference point on the first call of a drag; rearrange overwrites it
            // afterwards with the drag centre.
            lastCenter = new Point();
            lastCenter.x = dstX;
            lastCenter.y = dstY;
            if (adx >= ady) {
                dir = (deltaX < 0) ? Direction.left : Direction.right;
            } else {
                dir = (deltaY < 0) ? Direction.up : Direction.down;
            }
        } else {
            int dstX = lastCenter.x;
            int dstY = lastCenter.y;
            int deltaX = srcX - dstX;
            int deltaY = srcY - dstY;
            int adx = Math.abs(deltaX);
            int ady = Math.abs(deltaY);
            if (adx >= ady) {
                dir = (deltaX < 0) ? Direction.left : Direction.right;
            } else {
                dir = (deltaY < 0) ? Direction.up : Direction.down;
            }
        }
        return dir;
    }

    /**
     * Scans cells row by row and asks the listener for each cell's pixel rectangle. It returns the
     * cells that intersect rect, or null when there are none, and widens pixelBound with pixel
     * edges and cellsBound with column and row indexes. The early exits assume cell rectangles
     * grow rightward along a row and downward across rows.
     */
    private LinkedList collectTouchingCells(Rect rect, BoundsAccumulator cellsBound, BoundsAccumulator pixelBound) {

        assert rect != null;
        assert cellsBound != null;
        assert pixelBound != null;

        LinkedList list = null;
        Rect scratch = new Rect();

        for (int row = 0; row <= lastRow; row++) {
            for (int column = 0; column <= lastColumn; column++) {

                GridCell cell = cellAt(column, row);
                listener.fillCellRect(cell, scratch);

                // Once a whole row lies below the drag rectangle, no later row can touch it.
                if (rect.bottom < scratch.top) {
                    return list;
                }
                // If the drag lies below this cell, or this cell starts right of the drag, the
                // rest of the row is skipped.
                if (rect.top > scratch.bottom || rect.right < scratch.left) {
                    break;
                }
                // Rect.intersects uses strict comparisons, so a cell that only shares an edge with
                // the drag rectangle is not collected.
                if (rect.left > scratch.right || !Rect.intersects(rect, scratch)) {
                    continue;
                }

                if (list == null) {
                    list = new LinkedList();
                }

                list.add(cell);

                pixelBound.includeLeft(scratch.left);
                pixelBound.includeRight(scratch.right);
                pixelBound.includeTop(scratch.top);
                pixelBound.includeBottom(scratch.bottom);

                cellsBound.includeLeft(column);
                cellsBound.includeRight(column);
                cellsBound.includeTop(row);
                cellsBound.includeBottom(row);

            }
        }

        return list;

    }

    /**
     * Moves the View and appends the MoveRecord. A pending entry is recorded only on the first
     * push, so the range to restore stays where the View sat before this drag displaced it.
     */
    void recordMove(View view, int column, int row, LinkedList list) {

        MoveRecord move = moveViewTo(view, column, row);
        list.add(move);

        if (!isPending(view)) {
            pendingRemovals.add(new PendingRemoval(this, view, move.fromRange));
            setPending(view, true);
        }

    }

    /**
     * Marks every cell in the inclusive range as held by the View, column by column, and records a
     * Placement for it. Cells already holding another View are overwritten.
     */
    public final void placeView(View view, int firstColumn, int firstRow, int lastColumn, int lastRow) {

        assert (view != null);

        for (int column = firstColumn; column <= lastColumn; column++) {
            for (int row = firstRow; row <= lastRow; row++) {
                cellAt(column, row).setOccupant(view);
            }
        }

        placements.put(view, new Placement(this, new CellRange(this, firstColumn, firstRow, lastColumn, lastRow)));

    }

    /**
     * Reserved cells keep their occupant but stop counting as free in isFree, isRangeFree and
     * canOccupy.
     */
    private void setReserved(CellRange range, boolean reserved) {

        assert (range != null);

        for (int column = range.left; column <= range.right; column++) {
            for (int row = range.top; row <= range.bottom; row++) {
                cellAt(column, row).setReserved(reserved);
            }
        }

    }

    /**
     * Returns true only when the drag touches exactly one cell whose single occupant the listener
     * reports as movable, and the overlap covers at least 40% of that cell's pixel width and
     * height. For example, a 100x100 cell overlapped by 45x60 gives true, but an overlap of 30x80
     * gives false.
     */
    private boolean isSimpleOverlap(Rect rect, Rect refRect, LinkedList list, HashSet set) {

        if (list.size() != 1) {
            return false;
        }

        if (set.size() != 1) {
            return false;
        }

        Iterator iterator = set.iterator();
        if (iterator.hasNext()) {
            View view = (View) iterator.next();
            if (!listener.isMovable(view)) {
                return false;
            }
        }

        Rect scratch = new Rect();
        scratch.set(refRect);

        // intersect shrinks scratch to the overlap. rearrange only passes a rectangle built from
        // intersecting cells, so the exception is not reached from there.
        if (!scratch.intersect(rect)) {
            throw new RuntimeException("Drag rect must intersect touching rect");
        }

        float width = refRect.width();
        float height = refRect.height();
        float tw = scratch.width();
        float th = scratch.height();
        return Double.compare(tw, width * 0.4f) >= 0 && Double.compare(th, height * 0.4f) >= 0;

    }

    /**
     * Moves the occupant to the nearest free range of its own size. Its current cells are occupied
     * and so never count as free. When no range is found, it returns false and leaves the View
     * where it is.
     */
    private boolean relocateToFreeRange(View occupant, LinkedList moves) {

        CellRange origin = ((Placement) placements.get(occupant)).range;
        CellRange vertical = findVerticalFreeRange(origin);

        if (vertical != null) {
            recordMove(occupant, vertical.left, vertical.top, moves);
            return true;
        }

        return false;

    }

    /**
     * Tries each chain in list order and stops at the first one that succeeds. A successful chain
     * adds the Views it moved to occupants.
     */
    private boolean tryShiftChain(View view, LinkedList chains, LinkedList moves, HashSet occupants) {
        for (Iterator iter = chains.iterator(); iter.hasNext();) {
            OccupantChain chain = (OccupantChain) iter.next();
            if (chain.moveChain(view, moves, occupants)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like isRangeFree, except that cells the View already holds count as usable, even when
     * they are reserved. This lets a View return to a range overlapping its current position.
     */
    private boolean canOccupy(CellRange range, View view) {

        assert range != null;
        if (!range.isValid()) {
            return false;
        }

        for (int col = range.left; col <= range.right; col++) {
            for (int row = range.top; row <= range.bottom; row++) {
                GridCell cell = cellAt(col, row);
                if (cell.occupant == view) {
                    continue;
                }
                if (cell.isFree()) {
                    continue;
                }
                return false;
            }
        }

        return true;

    }

    /**
     * Moves each pending View back to its original range when that range is free. Removals that
     * fail are put back, keeping their order. When isForce is set, the whole pass repeats until
     * nothing is left pending or a pass restores nothing. Returns true once nothing is pending.
     */
    private boolean restorePending(LinkedList moves, boolean isForce) {

        // Both names refer to one list, which collects removals that could not be restored.
        LinkedList tempPending = new LinkedList();
        LinkedList recursive = tempPending;

        // isForce時重複嘗試, 直到所有被擠開的View都歸位或無法再歸位
        while (true) {
            // The pending count before the pass; if it is unchanged afterwards, nothing was
            // restored and the forced loop stops.
            int before = pendingRemovals.size();
            while (true) {
                if (pendingRemovals.isEmpty()) {
                    break;
                }
                PendingRemoval removal = (PendingRemoval) pendingRemovals.removeLast();
                View occupant = removal.view;
                CellRange range = removal.range;
                if (canOccupy(range, occupant)) {
                    MoveRecord record = moveViewTo(occupant, range.left, range.top);
                    // moveViewTo returns null only for a View with no placement, and such an entry
                    // is kept pending.
                    if (record != null) {
                        moves.add(record);
                        // Clearing the flag lets a later push record a new original range.
                        setPending(occupant, false);
                        continue;
                    }
                }
                recursive.add(removal);
            }

            // Failures are collected newest first, so putting each at the front restores the
            // original order. For example, a queue of A,B,C gives a temporary list of C,B,A and
            // rebuilds A,B,C.
            while (!tempPending.isEmpty()) {
                PendingRemoval removal = (PendingRemoval) tempPending.getFirst();
                tempPending.removeFirst();
                pendingRemovals.addFirst(removal);
            }

            if (pendingRemovals.isEmpty()) {
                return true;
            }
            if (!isForce || pendingRemovals.size() == before) {
                return false;
            }
        }
    }

    /**
     * Removes the BIT_MOVED flag from a rearrange result; for example, 0x11 becomes 1.
     */
    public static final int lowNibble(int value) {
        return value & 0xF;
    }

    /**
     * Empties the old cells before filling the translated range, so the old and new ranges may
     * overlap. It neither checks that the target is valid or free nor clears reservation flags, so
     * callers must check with canOccupy, isRangeFree or the search classes.
     */
    private MoveRecord moveViewTo(View view, int newLeft, int newTop) {

        if (view == null) {
            throw new RuntimeException("Fucking moving: the occupant is null");
        }

        Placement pla = (Placement) placements.get(view);
        if (pla == null) {
            return null;
        }

        CellRange oldRange = pla.range;
        for (int col = oldRange.left; col <= oldRange.right; col++) {
            for (int row = oldRange.top; row <= oldRange.bottom; row++) {
                cellAt(col, row).setOccupant(null);
            }
        }

        CellRange newRange = oldRange.translateTo(newLeft, newTop);
        for (int col = newRange.left; col <= newRange.right; col++) {
            for (int row = newRange.top; row <= newRange.bottom; row++) {
                cellAt(col, row).setOccupant(view);
            }
        }

        pla.range = newRange;

        return new MoveRecord(this, view, oldRange, newRange);

    }

    /**
     * Every cell in the range must have no occupant and no reservation; an invalid range gives
     * false.
     */
    final boolean isRangeFree(CellRange range) {

        assert range != null;
        if (!range.isValid()) {
            return false;
        }

        for (int col = range.left; col <= range.right; col++) {
            for (int row = range.top; row <= range.bottom; row++) {
                if (!cellAt(col, row).isFree()) {
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Handles one drag step. It moves the reservation to the touched cells and restores pushed
     * Views if the touched range changed. The result is NONE with no cells or when isDisorder is
     * set, OVERLAP for a simple overlap, and ARRANGED after pushing occupants. It then saves the
     * drag state, notifies the listener and adds BIT_MOVED when the range changed.
     */
    private final int rearrange(Rect rect, boolean isDisorder) {

        LinkedList moves = new LinkedList();
        BoundsAccumulator cellsBound = new BoundsAccumulator(this);
        BoundsAccumulator pixelBound = new BoundsAccumulator(this);
        LinkedList holdLinkList = collectTouchingCells(rect, cellsBound, pixelBound);
        CellRange holdRange = null;
        Rect holdPixel = null;
        if (holdLinkList != null) {
            holdRange = cellsBound.toRange();
            holdPixel = pixelBound.toRect();
        }

        // The old reservation is released before the new one is set, so cells shared by both
        // ranges end up reserved.
        if (currentRange != null) {
            setReserved(currentRange, false);
        }
        if (holdRange != null) {
            setReserved(holdRange, true);
        }

        boolean hasRemoveFromGrid = false;
        // True when a touched range appeared, disappeared, or moved to different cells.
        if ((currentRange == null && holdRange != null)
                || (currentRange != null && holdRange == null)
                || (currentRange != null && holdRange != null && !currentRange
                .sameAs(holdRange))) {
            // When the drag leaves all cells, nothing new is reserved, so every pushed View is
            // forced back. Otherwise a single pass runs, because the new reservation may still
            // block some Views.
            if (holdRange == null) {
                hasRemoveFromGrid = true;
                restorePending(moves, true);
            } else {
                hasRemoveFromGrid = true;
                restorePending(moves, false);
            }
        }

        int result = RESULT_NONE;

        if (holdLinkList == null) {
            result = RESULT_NONE;
        } else {

            // The set removes duplicates when one View spans several touched cells.
            HashSet occupants = new HashSet();

            for (Iterator iterator = holdLinkList.iterator(); iterator.hasNext();) {
                GridCell cell = (GridCell) iterator.next();
                if (cell.isOccupied()) {
                    occupants.add(cell.getOccupant());
                }
            }

            if (isSimpleOverlap(rect, holdPixel, holdLinkList, occupants)) {
                result = RESULT_OVERLAP;

            } else if (isDisorder) {
                result = RESULT_NONE;

            } else {
                if (!occupants.isEmpty()) {

                    // 依手指移動的方向決定嘗試擠開的順序
                    LinkedList chains = new LinkedList();
                    OccupantChain left = new LeftSearch(this, holdRange.left);
                    OccupantChain right = new RightSearch(this, holdRange.right);
                    OccupantChain up = new UpSearch(this, holdRange.top);
                    OccupantChain down = new DownSearch(this, holdRange.bottom);
                    Direction dir = directionBetween(rect, holdPixel);
                    if (dir == Direction.left) {
                        chains.add(left);
                        chains.add(right);
                        chains.add(up);
                        chains.add(down);
                    } else if (dir == Direction.right) {
                        chains.add(right);
                        chains.add(left);
                        chains.add(up);
                        chains.add(down);
                    } else if (dir == Direction.up) {
                        chains.add(up);
                        chains.add(down);
                        chains.add(left);
                        chains.add(right);
                    } else if (dir == Direction.down) {
                        chains.add(down);
                        chains.add(up);
                        chains.add(left);
                        chains.add(right);
                    }
                    // The chains share this set; Views moved by one push are skipped when the loop
                    // reaches them.
                    HashSet moveAtlast = new HashSet();
                    for (Iterator iter = occupants.iterator(); iter.hasNext();) {
                        View occupant = (View) iter.next();
                        if (moveAtlast.contains(occupant)) {
                            continue;
                        }
                        if (!tryShiftChain(occupant, chains, moves, moveAtlast)) {
                            relocateToFreeRange(occupant, moves);
                        }
                    }
                }

                // ARRANGED is also returned when the touched cells had no occupants.
                result = RESULT_ARRANGED;
            }
        }

        currentRange = holdRange;
        if (lastCenter == null) {
            lastCenter = new Point();
        }
        lastCenter.set(rect.centerX(), rect.centerY());

        if (!moves.isEmpty()) {
            // The listener is null only after trash.
            if (listener != null) {
                listener.notifyMoves(moves);
            }
            moves.clear();
        } 
        // For example, ARRANGED with a changed range gives 0x11.
        if (hasRemoveFromGrid) {
            result |= BIT_MOVED;
        }
        lastResult = result;
        return result;
    }

    private void setPending(View view, boolean isPending) {
        Placement placement = (Placement) placements.get(view);
        if (placement != null) {
            placement.pending = isPending;
        }
    }

    /**
     * Releases the reservation and forgets the drag centre. As a result, the next rearrange treats
     * any touched range as new.
     */
    private void clearCurrent() {
        if (currentRange != null) {
            setReserved(currentRange, false);
            currentRange = null;
        }
        lastCenter = null;
    }

    /**
     * Takes the column first but indexes [row][column]. Indexes outside the grid throw
     * ArrayIndexOutOfBoundsException.
     */
    final GridCell cellAt(int col, int row) {
        if (cells == null) {
            return null;
        } else {
            return cells[row][col];
        }
    }

    /**
     * clear resets both occupant and reservation on the View's cells. Any pending entry for the
     * View stays queued, because restorePending keeps entries whose moveViewTo returns null.
     */
    public final void removeView(View view) {

        assert (view != null);
        Placement placement = (Placement) placements.get(view);
        if (placement == null) {
            return;
        }

        CellRange range = placement.range;
        for (int col = range.left; col <= range.right; col++) {
            for (int row = range.top; row <= range.bottom; row++) {
                cellAt(col, row).clear();
            }
        }

        placements.remove(view);

    }

    public boolean isPending(View view) {
        return (Placement) placements.get(view) == null ? false
                : ((Placement) placements.get(view)).pending;
    }

    public final CellRange getViewRange(View view) {
        Placement pla = (Placement) placements.get(view);
        return pla == null ? null : pla.range;
    }

    /**
     * placeInRect starts a fresh drag by clearing the reservation and centre first, while
     * arrangeInRect continues the current drag.
     */
    public final int placeInRect(Rect rect, boolean isDisorder) {
        clearCurrent();
        return rearrange(rect, isDisorder);
    }

    public final int arrangeInRect(Rect rect, boolean isDisorder) {
        return rearrange(rect, isDisorder);
    }

    public final boolean isRangeFreeAt(int left, int top, int right, int bottom) {
        return isRangeFree(new CellRange(this, left, top, right, bottom));
    }

    /**
     * Searches outward from the given range for a free range of the same size.
     */
    public final CellRange findFreeRange(int startColumn, int startRow, int endColumn, int endRow) {
        return findVerticalFreeRange(new CellRange(this, startColumn, startRow, endColumn, endRow));
    }

    /**
     * Reserved cells are not included, because isFree is false for them.
     */
    public final LinkedList getAllFreeSingleCellRange() {

        LinkedList answer = new LinkedList();

        for (int row = 0; row <= lastRow; row++) {
            for (int column = 0; column <= lastColumn; column++) {
                GridCell cell = cellAt(column, row);
                if (cell.isFree()) {
                    answer.add(new CellRange(this, column, row, column, row));
                }
            }
        }

        return answer;
    }

    /**
     * This returns 0 before setSize, since lastRow is -1.
     */
    public final int getRow() {
        return lastRow + 1;
    }

    /**
     * Ends a drag. It releases the reservation, forces pushed Views back where possible and
     * reports those moves. Views that cannot return stay pending.
     */
    public final void flushPending() {

        clearCurrent();
        LinkedList pendingMovesList = new LinkedList();
        restorePending(pendingMovesList, true);

        if (!pendingMovesList.isEmpty()) {
            listener.notifyMoves(pendingMovesList);
            pendingMovesList.clear();
        }

    }

    /**
     * The check is based on the placement map, not on cells, so reserved but empty cells still
     * count as empty here.
     */
    public final boolean isEmpty() {
        return placements.isEmpty();
    }

    /**
     * Reserved empty cells count as taken. Before setSize no cell is scanned, so the result is
     * true.
     */
    public final boolean isFull() {

        for (int row = 0; row <= lastRow; row++) {
            for (int col = 0; col <= lastColumn; col++) {
                GridCell cell = cellAt(col, row);
                if (cell.isFree()) {
                    return false;
                }
            }
        }

        return true;

    }

    public final int getColumn() {
        return lastColumn + 1;
    }

    public final int countFreeCells() {

        int answer = 0;
        for (int row = 0; row <= lastRow; row++) {
            for (int col = 0; col <= lastColumn; col++) {
                GridCell cell = cellAt(col, row);
                if (cell.isFree()) {
                    answer++;
                }
            }
        }

        return answer;
    }

    public final CellRange getLastRange() {
        return lastRange;
    }

    public final void resetPending() {
        flushPending();
    }

    public final CellRange getCurrentRange() {
        return currentRange;
    }

    /**
     * Returns the first occupied cell's View, scanning column by column; Views elsewhere in the
     * range are ignored.
     */
    public final View getCurrentView() {

        if (currentRange == null) {
            return null;
        }

        View answer = null;
        for (int col = currentRange.left; col <= currentRange.right; col++) {
            for (int row = currentRange.top; row <= currentRange.bottom; row++) {
                GridCell cell = cellAt(col, row);
                if (cell.isOccupied()) {
                    answer = cell.getOccupant();
                    return answer;
                }
            }
        }

        return answer;

    }

    /**
     * Ends a drag without restoring anything. It saves the range, releases the reservation and
     * hands out pushed Views newest first with their pending flags cleared. The Views keep their
     * displaced positions.
     */
    public final void takePendingViews(LinkedList views) {
        lastRange = currentRange;
        clearCurrent();
        while (!pendingRemovals.isEmpty()) {
            PendingRemoval removal = (PendingRemoval) pendingRemovals.getLast();
            pendingRemovals.removeLast();
            views.add(removal.view);
            setPending(removal.view, false);
        }
    }

    /**
     * Clears the list, then adds each distinct occupant of the current range in column-major order
     * and returns the count. The contains check scans the list.
     */
    public final int collectCurrentViews(LinkedList views) {

        views.clear();

        if (currentRange == null) {
            return 0;
        }

        int columnSize;
        int rowSize;
        View cell;

        for (columnSize = currentRange.left; columnSize <= currentRange.right; columnSize++) {
            rowSize = currentRange.top;
            while (rowSize <= currentRange.bottom) {

                GridCell gcell = cellAt(columnSize, rowSize);
                if (gcell.isOccupied()) {
                    cell = gcell.getOccupant();
                    if (!views.contains(cell)) {
                        views.add(cell);
                    }
                }
                rowSize++;
            }
        }

        return views.size();
    }

    /**
     * Drops all grid state including the listener, and setSize does not restore it. After this,
     * rearrange skips notifying.
     */
    public final void trash() {

        pendingRemovals.clear();
        placements.clear();
        cells = null;
        lastCenter = null;
        currentRange = null;
        lastRange = null;
        listener = null;

    }

    /**
     * Rebuilds every cell and discards all placements and pending entries. Each GridCell is given
     * its column, then its row.
     */
    public final void setSize(int row, int column) {

        if (row <= 0 || column <= 0) {
            throw new RuntimeException("Invalid size");
        }

        lastRow = row - 1;
        lastColumn = column - 1;
        cells = null;

        int[] dims = { row, column };
        cells = (GridCell[][]) Array.newInstance(GridCell.class, dims);
        for (int x = 0; x < row; x++) {
            for (int y = 0; y < column; y++) {
                cells[x][y] = new GridCell(this, y, x);
            }
        }

        pendingRemovals.clear();
        placements.clear();
        lastCenter = null;
        currentRange = null;
        lastRange = null;
        lastResult = 0;

    }

    /**
     * A negative width or height means the full grid extent. For example, width 2 and height 1
     * start the search from (0,0)-(1,0). A width of 0 gives an invalid start range, so the result
     * is null.
     */
    public final CellRange rangeOfSize(int width, int height) {

        return findVerticalFreeRange(new CellRange(this, 0, 0, width >= 0 ? width - 1 : lastColumn,
                height >= 0 ? height - 1 : lastRow));
    }

}
