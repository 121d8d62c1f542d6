/*
 * Holds launcher items on a cell grid and keeps two records in step: childViews, the views in add
 * order that measure, layout and the callbacks walk, and cellLayout, which records which cells
 * each view occupies. Items enter through addToLayout and leave through onItemClicked/detachView.
 * During a drag, onDragLayout and dropAt pass the dragged rect to the grid, and updateDropTarget
 * either highlights a drop range, drawn in onDraw from a cached shadow bitmap, or shows an overlap
 * effect on the item under the rect. onRelease commits the drop by saving the grid's pending moves
 * and then placing the dragged view, handing it to a folder, or making a new folder. reflowLayout
 * re-fits every item after the grid size changes.
 */
package com.oblaren.launchersupport.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.base.ViewCollector2;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.dragdrop.DropTarget;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemInteractionListener;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;
import com.oblaren.launchersupport.obj.OverlapListener;
import com.oblaren.launchersupport.utils.CellStateUtils;
import com.oblaren.launchersupport.utils.LauncherTasks;
import com.oblaren.launchersupport.utils.ShadowCache;
import com.oblaren.launchersupport.widget.WidgetUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class Screen3 extends ViewGroup implements DropCallbacks, DropTarget, PreferenceListener, ItemInteractionListener {

    // self
    private final ItemId screenInfo = new ItemId();

    // launcher environment
    LauncherEnv3 mLauncherEnv;

    // grid layout, bookkeeping for all added view
    final CellGrid cellLayout;

    // interaction handling
    private CellRange highlightRange; 		// live range
    /**
     * Span of the dragged item, read from its ItemInfo at the first highlight update and reset by
     * clearHighlight; onDraw uses it to crop the shadow when the highlighted range is smaller than
     * the item.
     */
    private Point dropSpan;                 // target drop span
    /**
     * Null draws the shadow unfiltered and marks an accepted drop; highlightPaint tints it to mark
     * a rejected one.
     */
    private Paint activePaint; 				// color paint
    private Rect dstRect;   			    // reuse draw geometry
    private Paint highlightPaint;  			// default highlight color paint
    /**
     * Set only after an instanceof OverlapListener check, so clearOverlapping can cast it.
     */
    private View overlappingView = null; 	// current overlapping view

    // animations bookkeeping
    HashMap animators = new HashMap();

    LinkedList pendingViews = new LinkedList();

    // views laid out in this screen
    private LinkedList childViews = new LinkedList();

    // set by onAttach, cleared by onDetach and onCancel
    boolean pendingDrop = false;

    // long-click listener
    private final View.OnLongClickListener longClickListener = new ScreenLongClickListener(this);

    // screen constructor
    public Screen3(LauncherEnv3 env) {
        // The view takes its Context from the environment, and the same environment is kept for
        // later layout specs.
        super(env.getContext());

        mLauncherEnv = env;

        // cell grid sized from the screen layout
        cellLayout = new CellGrid(new AnimatedCellCallback(this), ScreenLayout.getRow(), ScreenLayout.getColumns());

        // configure viewgroup params
        setWillNotDraw(false);
        // No background drawable, so only the children and the highlight shadow are painted.
        setBackgroundDrawable(null);
        setAlwaysDrawnWithCacheEnabled(false);
        setWillNotCacheDrawing(false);
        setDrawingCacheEnabled(false);

        // gen target rect
        dstRect = new Rect();

        // A fixed color with SRC_ATOP replaces the shadow's color but keeps the bitmap's alpha, so
        // only its visible pixels are tinted.
        highlightPaint = new Paint();
        highlightPaint.setColorFilter(new PorterDuffColorFilter(-1510014976, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Removes the view from the ViewGroup, the grid and the animator map, and clears its listener,
     * but leaves childViews alone; callers take it out of childViews first.
     */
    private final void detachView(View v) {
        // detach
        removeView(v);
        cellLayout.removeView(v);
        animators.remove(v);
        // An overlap effect on a view that is leaving must be closed now, or it would stay on a
        // view no longer shown here.
        if (overlappingView == v) {
            clearOverlapping();
            overlappingView = null;
        }

        // unregister long click listener
        v.setOnLongClickListener(null);

        // Lets the item react to leaving this screen, matching onAttachedToBinder in addToLayout.
        if (v instanceof ItemLifecycleListener) {
            ((ItemLifecycleListener)v).onDetachedFromBinder();
        }
    }

    /**
     * Returns true only while an overlap effect is shown on the view under the rect. Any other
     * low-nibble value of the grid result takes the highlight path and returns false.
     */
    private boolean updateDropTarget(int where, View cell) {
        Paint color;

        // A low nibble other than 2 takes the highlight path and ends any overlap effect first.
        if (CellGrid.lowNibble(where) != 2) {
            // reset overlapping
            clearOverlapping();

            // A null range leaves the current highlight and paint as they are.
            final CellRange newRange = cellLayout.getCurrentRange();
            if (newRange != null) {
                // A new or changed range re-checks acceptance and redraws, so the tint follows the
                // range.
                if (highlightRange == null || !isSameRange(highlightRange, newRange)) {
                    // new highlight range
                    highlightRange = newRange;

                    // For example, a 2x2 item over an empty 2x2 range is accepted, so activePaint
                    // becomes null; over a 2x1 range it gets highlightPaint.
                    if (accepts(cell)) {
                        activePaint = null;
                    } else {
                        activePaint = highlightPaint;
                    }
                    invalidate();
                } else if (activePaint == highlightPaint && isSameRange(highlightRange, newRange)) {
                    // The range is the same but the shadow is tinted, so acceptance is checked
                    // again. The screen is redrawn only if the paint changes. A range that is
                    // already untinted is left as is.
                    if (accepts(cell)) {
                        color = null;
                    } else {
                        color = highlightPaint;
                    }

                    // same cell range
                    if (color != activePaint) {
                        activePaint = color;
                        invalidate();
                    }
                }
            }

            // get drop span
            if (dropSpan == null && cell != null) {
                // The span is read only once per highlight, when dropSpan is still null, and only
                // from an ItemInfo tag.
                Object tag = cell.getTag();
                if (tag != null && (tag instanceof ItemInfo)) {
                    ItemInfo objInfo = (ItemInfo) tag;
                    dropSpan = new Point();
                    dropSpan.x = objInfo.spanX;
                    dropSpan.y = objInfo.spanY;
                }
            }
            // Highlight mode never reports an overlap.
            return false;
        }

        // overlapping
        final View newView = cellLayout.getCurrentView();
        // Overlap mode hides the drop shadow.
        clearHighlight();
        // The same view stays overlapped without asking its listener again.
        if (newView == overlappingView) {
            return true;
        }

        // reset overlapping
        clearOverlapping();

        // get current view
        if (newView instanceof OverlapListener) {
            OverlapListener olc = (OverlapListener) newView;

            // When the listener refuses, the earlier effect is already closed, so no view stays
            // overlapped.
            if (!olc.onAcceptOverlapping(cell)) {
                return false;
            }

            olc.onShowOverlappingEffect(cell);
            overlappingView = newView;
            return true;
        }
        return false;
    }
    
    /**
     * Types 0 and 1 are measured and placed by icon content, and type 2 by cell bounds. onMeasure
     * and onLayout throw for any other type.
     */
    final static boolean isCellType(ItemInfo objInfo) {
    	return objInfo.type == 0 || objInfo.type == 1; 
    }
    
    private final static boolean isWidgetType(ItemInfo objInfo) {
    	return objInfo.type == 2;
    }
    
    /**
     * Shared teardown for onDestroy and onTrash. It nulls mLauncherEnv, which onMeasure, onLayout
     * and onDraw read, so it must come last.
     */
    private final void innerDestroy() {
        removeAllViews();
        animators.clear();
        childViews.clear();
        pendingViews.clear();
        cellLayout.trash();
        overlappingView = null;
        mLauncherEnv = null;
    }

    /**
     * Does nothing when no view is overlapped.
     */
    final void clearOverlapping() {
        if (overlappingView == null) {
            return;
        }

        OverlapListener olc = (OverlapListener) overlappingView;
        olc.onCloseOverlappingEffect();
        overlappingView = null;
    }

    /**
     * Common removal step, used by the long-click and drag-start handlers, onAttach and onRelease:
     * it drops the view from childViews and then detaches it.
     */
    @Override
    public final void onItemClicked(View v) {
        childViews.remove(v);
        detachView(v);
    }

    /**
     * Removes the view first, then lets it release its resources. Returning true consumes the long
     * click.
     */
    @Override
    public final boolean onItemLongClicked(View v) {
        onItemClicked(v);
        if (v instanceof ItemLifecycleListener)
            ((ItemLifecycleListener) v).onDestroy();
        return true;
    }

    /**
     * Removes the view first, then lets it delete its own data.
     */
    @Override
    public final boolean onItemDragStarted(View v) {
        onItemClicked(v);
        if (v instanceof ItemLifecycleListener)
            ((ItemLifecycleListener) v).onTrash();
        return true;
    }

    /**
     * Uses the grid's arrangeInRect, while dropAt uses placeInRect; both send the result to
     * updateDropTarget. The dl to db values are not used.
     */
    @Override
    public final void onDragLayout(Rect r, int dl, int dt, int dr, int db, View item, boolean first) {
        int where = cellLayout.arrangeInRect(r, first);

        // update
        updateDropTarget(where, item);
    }

    /**
     * The collector is aimed at this screen for the walk and released after it. Each folder also
     * gets the collector as its item filter.
     */
    public final void traverseChildren(ViewCollector2 c) {
        c.setTarget(this);

        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View v = (View) i.next();
            c.collect(v);
            if (v instanceof FolderContainer) {
                FolderContainer fc = (FolderContainer) v;
                fc.setItemFilter(c);
            }
        }

        c.clearTarget(this);
    }

    /**
     * Add a view to current layout at the given cell, if the cells it spans
     * are free.
     */
    public final boolean addToLayout(View view, int cellX, int cellY, boolean transient_) {
        // The view's tag must be an ItemInfo that carries the spans.
        ItemInfo objectInfo = (ItemInfo) view.getTag();

        // The check covers the whole rectangle from the start cell to the end cells given by
        // ItemInfo.cellEndX and cellEndY. If any cell is taken, nothing changes and false is
        // returned.
        if (!canPlace(cellX, cellY,
                ItemInfo.cellEndX(cellX, objectInfo.spanX),
                ItemInfo.cellEndY(cellY, objectInfo.spanY))) {
            return false;
        }

        // order matters
        childViews.add(view);
        // Being in childViews is what onMeasure and onLayout use to size and place the view.
        addView(view);

        // move the item to the given cell of this screen and store it
        if (transient_) {
            // A move into this screen clears the folder and container links and stores the new
            // cell before addToScreen saves it under screenInfo. With false, the info keeps its
            // stored cell, so placeView matches the check above only when the caller passed that
            // cell, as addItem does.
            objectInfo.parentFolder = 0;
            objectInfo.container = -1;

            objectInfo.cellX = cellX;
            objectInfo.cellY = cellY;

            objectInfo.addToScreen(getContext(), screenInfo);
        }

        // occupy the cells
        cellLayout.placeView(view, objectInfo.getCellX(), objectInfo.getCellY(), objectInfo.getEndCellX(), objectInfo.getEndCellY());

        // The shared listener lets long-press start interaction with the item.
        view.setOnLongClickListener(longClickListener);

        if (view instanceof ItemLifecycleListener) {
            ((ItemLifecycleListener) view).onAttachedToBinder();
        }
        return true;
    }

    /**
     * Equal when both are the same object, both null, or all four edges match. For example, left
     * 1, right 2, top 0, bottom 0 matches another range with those same edges.
     */
    public boolean isSameRange(CellRange range1, CellRange range2)
    {
        if (range1 == range2)
            return true;
        if (range1 == null || range2 == null)
            return false;

        return range1.left == range2.left && range1.right == range2.right
                && range1.top == range2.top && range1.bottom == range2.bottom;
    }

    /**
     * Place the dragged rect into the grid and update the drop highlight or
     * overlapping effect.
     */
    public final void dropAt(Rect r, int dl, int dt, int dr, int db, View view, boolean first) {
        // Same as onDragLayout but uses the grid's placeInRect.
        int where = cellLayout.placeInRect(r, first);

        // update
        updateDropTarget(where, view);
    }

    @Override
    public final boolean addItem(View view, boolean save) {
        ItemInfo objInfo = (ItemInfo) view.getTag();

        // Places the view at its stored cell. save is passed as transient_, so only true writes
        // the cell back through addToScreen.
        return addToLayout(view, objInfo.cellX, objInfo.cellY, save);
    }

    @Override
    public void cancelLongPress() {
        // The loop reaches every ViewGroup child by index, not only those in childViews.
        super.cancelLongPress();

        // Cancel long press for all children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.cancelLongPress();
        }
    }

    /**
     * Arguments are start x, start y, end x, end y in cells, as addToLayout passes them.
     */
    public final boolean canPlace(int s, int ms, int e, int me) {
        return cellLayout.isRangeFreeAt(s, ms, e, me);
    }

    public final LinkedList getAllFreeSingleCellRange() {
        return cellLayout.getAllFreeSingleCellRange();
    }

    public final LauncherEnv3 getLauncherEnv() {
        return mLauncherEnv;
    }

    /**
     * Id of the record in screenInfo, which setScreenId writes.
     */
    public final int getScreenId() {
        return screenInfo.id;
    }

    /**
     * Return data kept in db
     */
    public final ItemId getScreenInfo() {
        return screenInfo;
    }

    /**
     * Number of free cells the grid reports.
     */
    public final int getSingleFreeCellCapacity() {
        return cellLayout.countFreeCells();
    }

    @Override
    public final void onCancel() {
        // Ends the drop that onAttach started.
        pendingDrop = false;
    }

    @Override
    public final boolean isActive() {
        // True between onAttach and the next onDetach or onCancel.
        return pendingDrop;
    }

    @Override
    public final void onFinish() {
        // Unlike clearLayout, this calls flushPending rather than resetPending on the grid's
        // pending arrangement.
        cellLayout.flushPending();

        // reset current overlapping
        clearOverlapping();

        // Reset highlight
        clearHighlight();
    }

    /**
     * Check if this screen is empty
     */
    public final boolean isEmpty() {
        // Answered by the cell grid, not by childViews.
        return cellLayout.isEmpty();
    }

    /**
     * Check if this screen is full
     */
    public final boolean isFull() {
        return cellLayout.isFull();
    }

    /**
     * Clear current pending layout.
     */
    public final void clearLayout() {
        // Undoes the pending arrangement through resetPending, where onFinish uses flushPending.
        clearOverlapping();
        cellLayout.resetPending();

        // Reset highlight
        clearHighlight();
    }

    /**
     * Only views the grid marks as pending and that have an animator in the map are affected.
     */
    public final void cancelAnimators() {
        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View sync = (View) i.next();
            if (cellLayout.isPending(sync) && animators.containsKey(sync)) {
                ObjectAnimator anim = (ObjectAnimator) animators.get(sync);
                anim.cancel();
            }
        }
    }

    public final void startAnimators() {
        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View sync = (View) i.next();
            if (cellLayout.isPending(sync) && animators.containsKey(sync)) {
                ObjectAnimator anim = (ObjectAnimator) animators.get(sync);
                // Cancelling first makes start run the animation from the beginning even if it was
                // already running.
                anim.cancel();
                anim.start();
            }
        }
    }

    /**
     * Also resets dropSpan, so the next highlight reads the span of the next dragged view. It
     * redraws only when a highlight was showing.
     */
    public void clearHighlight() {
        if (highlightRange != null) {
            highlightRange = null;
            dropSpan = null;
            invalidate();
        }
    }

    /**
     * Re-fits every item to the size now given by ScreenLayout. Items that cannot fit anywhere are
     * appended to reflow for the caller.
     */
    public final void reflowLayout(LinkedList reflow) {
        Context ctx = getContext();

        // step 1: collect current objects + unparent
        LinkedList restore = new LinkedList();
        // Emptying the grid before resizing makes every item compete for cells again in the same
        // order.
        while (!childViews.isEmpty()) {
            View view = (View) childViews.removeFirst();
            // Any running animation is dropped before the view is detached.
            view.clearAnimation();
            detachView(view);
            restore.add(view);
        }

        // record size changes
        final int oldRow = cellLayout.getRow();
        cellLayout.getColumn();
        final int newRow = ScreenLayout.getRow();
        final int newColumn = ScreenLayout.getColumns();

        // set new size
        cellLayout.setSize(newRow, newColumn);

        // check if row grows
        boolean growingRow = newRow > oldRow;

        // step 2: Restore all saved views to current layout, or pending for
        // finding new spot
        LinkedList pending = new LinkedList();
        Iterator i = restore.iterator();
        while (i.hasNext()) {
            View view = (View) i.next();
            ItemInfo objInfo = (ItemInfo) view.getTag();

            // do we cut bottom row?
            final boolean cutBottom = growingRow && objInfo.getEndCellY() == (oldRow - 1);

            // check if this item is re-spanable, like widget
            if (objInfo.type == 2) {
                // A widget's span may change with the new grid, so it is recomputed and saved if
                // it already has a record.
                WidgetUtils.computeWidgetSpan(mLauncherEnv, objInfo);

                // update in db
                if (objInfo.isSaved()) {
                    objInfo.updateInDb(ctx);
                }
            }

            // push the object down, keep start cell
            if (cutBottom) {
                // Keeps an item that sat on the old bottom row on the new bottom row. For example,
                // with 5 rows and spanY 2, cellY becomes 3.
                objInfo.cellY = newRow - objInfo.spanY;
            }

            // if the object's max index been out of range, don't even try
            if (objInfo.getEndCellX() >= newColumn || objInfo.getEndCellY() >= newRow) {
                // An item whose end cells lie beyond the new grid cannot be placed where it is, so
                // it waits for step 3.
                pending.add(view);
                continue;
            }

            // try restore
            if (cellLayout.isRangeFreeAt(objInfo.getCellX(), objInfo.getCellY(), objInfo.getEndCellX(), objInfo.getEndCellY())) {
                // Re-adds the item at its stored cell. save is true, so its record is written
                // again with the same cell.
                addItem(view, true);
            } else {
                // Its cells are taken by an item restored earlier.
                pending.add(view);
            }
        }

        // step 3: Go through pending list and re-map icons
        if (!pending.isEmpty()) {
            Iterator j = pending.iterator();
            while (j.hasNext()) {
                View view = (View) j.next();
                // An item that runs past the last column starts at newColumn - spanX; for example,
                // 4 columns and spanX 2 give start 2. Rows work the same way. findFreeRange then
                // looks for free cells of that size from that start.
                ItemInfo objInfo = (ItemInfo) view.getTag();

                // adjust start cell x if the item runs past the last column
                int startCellX = objInfo.getEndCellX() >= newColumn ? newColumn - objInfo.spanX : objInfo.cellX;
                // adjust start cell y
                int startCellY = objInfo.getEndCellY() >= newRow ? newRow - objInfo.spanY : objInfo.cellY;

                // find new cells
                CellRange range = cellLayout.findFreeRange(startCellX, startCellY,
                        ItemInfo.cellEndX(startCellX, objInfo.spanX),
                        ItemInfo.cellEndY(startCellY, objInfo.spanY)
                );

                // re-added
                if (range != null) {
                    // transient_ is true, so the new cell is saved.
                    addToLayout(view, range.left, range.top, true);
                    continue;
                }

                // not found, hand back to the caller
                reflow.add(view);
            }
        }
    }

    /**
     * Children release their resources before the screen tears down its own state.
     */
    public void onDestroy() {
        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View view = (View) i.next();
            if (view instanceof ItemLifecycleListener)
                ((ItemLifecycleListener) view).onDestroy();
        }
        innerDestroy();
    }

    @Override
    protected void onDraw(Canvas c) {
        // The shadow is drawn only while a highlight range exists and the shadow cache has a
        // bitmap.
        super.onDraw(c);

        // If we have highlight range, draw it
        if (highlightRange != null && !ShadowCache.isCacheEmpty()) {

            Bitmap shadow = ShadowCache.getCachedBitmap();

            ScreenLayout layout = mLauncherEnv.getScreenLayoutSpec();

            // Range bounds are inclusive, so left 1 and right 2 give a width of 2 cells.
            int width = highlightRange.right - highlightRange.left + 1;
            int height = highlightRange.bottom - highlightRange.top + 1;

            // calculate paste position
            int dx = 0, dy = 0;

            Rect src = null;

            // part of the shadow shown when the range is narrower than the drop span:
            // -1 whole, 0 right part, 1 left part
            int side = -1;

            // When the range is smaller than the item, only the matching part of the shadow is cut
            // out. For example, with a span of 3, a width of 2 and a 90-pixel-wide shadow, left 0
            // takes pixels 30 to 90 and any other left takes 0 to 60.
            if (dropSpan != null) {
                // hor
                if (width < dropSpan.x) {
                    src = new Rect();

                    // A range at column 0 is cut off on the left, so the right part of the shadow
                    // is shown.
                    if (highlightRange.left == 0) {
                        // right aligned
                        side = 0;

                        src.right = shadow.getWidth();
                        src.left = src.right -
                                (int) ((float) width / (float) dropSpan.x * shadow.getWidth());
                    } else {
                        // left aligned
                        side = 1;

                        src.left = 0;
                        src.right =
                                (int) ((float) width / (float) dropSpan.x * shadow.getWidth());

                    }

                    src.top = 0;
                    src.bottom = shadow.getHeight();
                }

                // ver
                if (height < dropSpan.y) {
                    // When the width needed no crop, the full width is kept and only the rows are
                    // cropped.
                    if (src == null)
                        src = new Rect(0, 0, shadow.getWidth(), 0);

                    if (highlightRange.top == 0) {
                        // bottom aligned
                        src.bottom = shadow.getHeight();
                        src.top = src.bottom -
                                (int) ((float) height / (float) dropSpan.y * shadow.getHeight());

                    } else {
                        // top aligned
                        src.top = 0;
                        src.bottom = (int) ((float) height / (float) dropSpan.y * shadow.getHeight());

                    }
                }
            }

            // A single cell is drawn at icon-content position and size, matching how onLayout
            // places types 0 and 1.
            if (width == 1 && height == 1) {
                dx = layout.contentLeft(highlightRange.left);
                dy = layout.cellY(highlightRange.top);

                width = layout.getIconContentWidth();
                height = layout.getContentEnd();
            } else {
                // For side 0 the range starts at column 0, so dx stays 0.
                if (side != 0)
                    dx = layout.cellLeft(highlightRange.left);

                dy = layout.cellTop(highlightRange.top);

                // For side 1 the shadow reaches the right edge of this view.
                width = side == 1 ? getMeasuredWidth() - dx : layout.widthForCells(width);
                height = layout.heightForCells(height);
            }

            // do the drawing
            Rect dst = dstRect;
            dst.set(0, 0, width, height);
            dst.offset(dx, dy);
            // A null src draws the whole bitmap, and a null activePaint draws it untinted.
            c.drawBitmap(shadow, src, dst, activePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is placed from its ItemInfo cell. Icon types use content offsets, while
        // widgets use cell bounds.
        ScreenLayout layout = mLauncherEnv.getScreenLayoutSpec();

        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View view = (View) i.next();
            ItemInfo objInfo = (ItemInfo) view.getTag();

            int x, y;

            if (isCellType(objInfo)) {
                x = layout.contentLeft(objInfo.cellX);
                y = layout.cellY(objInfo.cellY);
            } else if (isWidgetType(objInfo)) {
                x = layout.cellLeft(objInfo.cellX);
                y = layout.cellTop(objInfo.cellY);
            } else {
                throw new IllegalStateException("obj type not support!");
            }

            // reset translation for animation
            ViewHelper.setTranslationX(view, 0);
            // Translation from a move animation is cleared so it does not shift the new position.
            ViewHelper.setTranslationY(view, 0);

            // layout it
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int o, int m) {
        // The screen's own size comes from the default measure. Each child is then forced to an
        // exact size: icon content for types 0 and 1, or the cells of its span for widgets.
        super.onMeasure(o, m);

        ScreenLayout layout = mLauncherEnv.getScreenLayoutSpec();
        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View view = (View) i.next();
            ItemInfo objInfo = (ItemInfo) view.getTag();

            int tx, ty;

            if (isCellType(objInfo)) {
                tx = layout.getIconContentWidth();
                ty = layout.getContentEnd();
            } else if (isWidgetType(objInfo)) {
                tx = layout.widthForCells(objInfo.spanX);
                ty = layout.heightForCells(objInfo.spanY);
            } else {
                throw new IllegalStateException("obj type not support!");
            }

            view.measure(MeasureSpec.makeMeasureSpec(tx, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ty, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public final void onPreferenceChanged(PreferenceFlags flags) {
        // request children
        Iterator i = childViews.iterator();
        // Every child that listens is told first, then the screen refreshes itself only when the
        // flags ask for it.
        while (i.hasNext()) {
            View view = (View) i.next();
            if (view instanceof PreferenceListener)
                ((PreferenceListener) view).onPreferenceChanged(flags);
        }

        // refresh self if needed
        if (flags.needsRefresh()) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    public final void onPrepareChangePreference(PreferenceFlags flags) {
        // request children
        Iterator i = childViews.iterator();
        // Passes the prepare step on to listening children; the screen itself does nothing.
        while (i.hasNext()) {
            View view = (View) i.next();
            if (view instanceof PreferenceListener)
                ((PreferenceListener) view).onPrepareChangePreference(flags);
        }
    }

    /**
     * Children delete their data, the screen tears down, and then the screen's own record is
     * removed through screenInfo.
     */
    public void onTrash() {
        Iterator i = childViews.iterator();
        while (i.hasNext()) {
            View view = (View) i.next();
            if (view instanceof ItemLifecycleListener)
                ((ItemLifecycleListener) view).onTrash();
        }
        innerDestroy();

        // remove from db
        LauncherTasks.removeScreen(getContext(), screenInfo);
    }

    public final void setScreenId(int screenId) {
        screenInfo.id = screenId;
    }

    /**
     * While the drag is active, the dragged view is taken out of this screen so its cells are
     * free.
     */
    @Override
    public final void onAttach(View view) {
        // toggle state
        pendingDrop = true;

        onItemClicked(view);

        requestLayout();
    }

    @Override
    public final void onDetach(View view) {
        // toggle state
        pendingDrop = false;

        // Drop state is cleared before the view goes back, so the grid has no pending moves when
        // its cells are checked again.
        clearOverlapping();
        cellLayout.resetPending();

        // add the view back at its stored cell
        addItem(view, false);

        requestLayout();
    }

    @Override
    public final boolean accepts(View view) {
        // No view, no current range, or more than one view under the range means the drop is
        // refused.
        if (view == null) {
            return false;
        }

        final ItemInfo dragged = (ItemInfo) view.getTag();
        final CellRange lastRange = cellLayout.getCurrentRange();
        if (lastRange == null) {// out of range
            return false;
        }

        // get all accordant views
        final LinkedList currentViews = new LinkedList();
        final int count = cellLayout.collectCurrentViews(currentViews);
        if (count > 1) {
            return false; // more than one view under the range
        }
        if (count == 1) {
            final View v = (View) currentViews.getFirst();
            // A folder under the range decides for itself. Any other single view accepts only when
            // CellStateUtils reports both cells locked.
            if (v instanceof FolderContainer) {
                final FolderContainer fc = (FolderContainer) v;
                return fc.canDrop(view);
            }
            return CellStateUtils.areBothCellsLocked(v, view);
        }
        // An empty range must match the item's span exactly; for example, a 2x1 item over a 2x2
        // range is refused.
        return lastRange.width() == dragged.spanX && lastRange.height() == dragged.spanY;
    }

    public final CellRange getCellRange(int cellX, int cellY) {
        return cellLayout.rangeOfSize(cellX, cellY);
    }

    @Override
    public final void onRelease(View view) {
        // reset highlight
        clearHighlight();

        // shut down current overlapping, if any existing
        clearOverlapping();

        // view under the drop position, if any
        final View currentView = cellLayout.getCurrentView();
        // A local list that hides the field of the same name and holds the views the grid moved
        // during this drag.
        final LinkedList pendingViews = new LinkedList();

        // collect pending phase
        cellLayout.takePendingViews(pendingViews);

        // next, change the view position
        if (!pendingViews.isEmpty()) {
            // reflect pending status to object data
            Iterator i = pendingViews.iterator();
            while (i.hasNext()) {
                // get view
                View pendingView = (View) i.next();

                // get target range
                CellRange range = cellLayout.getViewRange(pendingView);
                // Each moved view stores its new top-left cell and saves it.
                ItemInfo info = (ItemInfo) pendingView.getTag();

                // update position
                info.cellX = range.left;
                info.cellY = range.top;
                info.updateInDb(getContext());

                pendingView.invalidate();
            }
            // Moved views get new positions in onLayout.
            requestLayout();
        }

        // With no view under the drop, the item is shown again and placed at the last range's
        // top-left cell.
        if (currentView == null) {
            CellRange range = cellLayout.getLastRange();

            view.setVisibility(View.VISIBLE);
            addToLayout(view, range.left, range.top, true);
            requestLayout();
        } else if (currentView instanceof FolderContainer) {
            ((FolderContainer) currentView).removeView(view);
        } else if (CellStateUtils.areBothCellsLocked(currentView, view)) {
            // The view under the drop leaves the screen first so its cells are free for the new
            // folder view.
            onItemClicked(currentView);

            // create new folder in place of the current view
            FolderContainer fc = mLauncherEnv.createOverlappingFolder();

            // get current view position
            final ItemInfo currentInfo = (ItemInfo) currentView.getTag();

            // add to layout
            addToLayout(fc.getFolderObjView(), currentInfo.cellX, currentInfo.cellY, true);
            requestLayout();

            // transfer the currentView and view into the created folder
            fc.removeView(currentView);
            fc.removeView(view);
        }
    }
}
