/*
 * Keeps a single row of single-cell launcher items, laid out one per column of a HotseatGrid whose
 * column count follows the child count, with each item's cellX stored as its child index. During a
 * drag, onDragStart detaches the dragged view and translates the rest so nothing jumps, and
 * onDragOver maps the drag rectangle's horizontal center to targetIndex. acceptDrop and onDrop
 * then use startIndex and targetIndex to reinsert the view, add it to a folder, merge it with
 * another item into a new folder, or append it. onDrop, onDragExit and restoreDragView reset both
 * indices to -1 and set needsRelayout so the next layout clears leftover translations.
 */
package com.oblaren.winguo.hybrid4.hotseat;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.folder.Folder;
import com.oblaren.launchersupport.hotseat.Hotseat2;
import com.oblaren.launchersupport.hotseat.HotseatGrid;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.OverlapTarget;
import com.oblaren.launchersupport.obj.Overlappable;
import com.oblaren.launchersupport.preference.PreferenceChange;
import com.oblaren.launchersupport.preference.PreferenceListener;
import com.oblaren.launchersupport.screen.CellLayoutSpec;
import com.oblaren.launchersupport.utils.ViewUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public final class LauncherHotseat extends Hotseat2 {
    private AnimatorSet animatorSet;
    
    /**
     * Set back to true by clear(); onDragOver sets it false when it posts hintRunnable, so at most
     * one hint is pending per drag.
     */
    boolean canShowHint; /* Whether the delayed hint may be scheduled */
    /**
     * Kept equal to the child count after each add, detach, drop and layout, and pushed into
     * hotseatLayout through setHotseatCol.
     */
    int hotseatColumns; /* Number of hotseat columns */
    /**
     * Holds a copy of dragRect, so later changes to the caller's Rect do not reach it.
     */
    Rect lastRect; /* The bounding Rect of the dragged view */
    final int maxCount; /* Maximum number of items */
    View overlapEffectView; /* View currently showing the overlap effect */
    /**
     * -1 means no start column is known; set by onDragStart for an internal drag, or by the first
     * handled onDragOver otherwise.
     */
    int startIndex; /* Drag start position */
    /**
     * Also the insertion index used by addItem; -1 there makes addView append.
     */
    int targetIndex; /* Drag position of the target */
    
    LauncherEnv2 mLauncherEnv;

    /**
     * Set when a folder was just created by merging two items in the hotseat.
     */
    private boolean folderCreated;
    /**
     * Tag of the folder view made by the last merge; updateCellPositions skips persisting it once
     * while its id is still negative.
     */
    private ItemInfo mergedFolderTag;
    /** Reset the children's translation on the next layout. */
    private boolean needsRelayout;

    /**
     * True from onDragStart until onDragComplete or restoreDragView; onLayout reads it to spot
     * stale translations.
     */
    boolean dragging;
    private Runnable hintRunnable;
    final HotseatGrid hotseatLayout;
    View hoverView;

    private final OnLongClickListener longClickListener;

    private int spacingPx;

    public LauncherHotseat(LauncherEnv2 launcherEnv) {
        super(launcherEnv);
        this.overlapEffectView = null;
        this.dragging = false;
        this.startIndex = -1;
        this.targetIndex = -1;
        this.canShowHint = true;
        this.lastRect = new Rect();
        this.hotseatColumns = 0;
        this.hoverView = null;
        this.hintRunnable = new HintRunnable(this);
        this.folderCreated = false;
        this.mergedFolderTag = null;
        this.needsRelayout = false;
        this.longClickListener = new HotseatLongClickListener(this);
        this.mLauncherEnv = launcherEnv;
        // The hotseat never holds more items than the spec's widest row; addItem refuses beyond
        // this.
        this.maxCount = this.mLauncherEnv.getCellLayoutSpec().getMaxColumns();
        this.hotseatLayout = new HotseatGrid(this.mLauncherEnv.getCellLayoutSpec());

        float density = mLauncherEnv.getLauncherContext().getResources().getDisplayMetrics().density;
        // 8dp rounded to the nearest pixel, e.g. density 2.75 gives 22 + 0.5 = 22.5, truncated to
        // 22.
        spacingPx = (int) (density * 8 + 0.5f);
    }

    /**
     * Cancels the pending hint and any running animation, then lets the next drag-over schedule a
     * new hint.
     */
    private void clear() {
        this.removeCallbacks(this.hintRunnable);
        if(this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }

        this.canShowHint = true;
    }

    /**
     * target is the existing child at the drop index; dropped is the dragged view, which is not a
     * child at this point.
     */
    private void dropOnto(View target, View dropped) {
        if(target instanceof Folder) {
            ViewHelper.setTranslationX(dropped, 0.0F);
            ((Folder)target).add(dropped);
        } else if(ViewUtils.canMerge(target, dropped)) { /* Merge both into a new folder */
            // Removing the target first frees its slot; addItem then inserts the folder at
            // targetIndex, which in onDrop is the target's former index.
            this.detachView(target);
            Folder folder = this.mLauncherEnv.createDefaultFolder();
            ItemInfo targetInfo = (ItemInfo)target.getTag();
            View folderView = folder.getFolderObjView();
            this.addItem(folderView, targetInfo.cellX, targetInfo.cellY, true);
            this.requestLayout();
            folder.add(target);
            folder.add(dropped);
            ViewHelper.setTranslationX(target, 0.0F);
            ViewHelper.setTranslationX(dropped, 0.0F);
            // Remembered so the next updateCellPositions does not persist the new folder while its
            // id is negative.
            mergedFolderTag = (ItemInfo)folderView.getTag();
            folderCreated = true;
        } else {
            // Neither folder nor merge: both indices become the child count so addItem appends,
            // e.g. 3 children put the view at index 3 with cellX 3.
            startIndex = targetIndex = this.getChildCount();
            this.addItem(dropped, startIndex, 0, true);
        }

    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    final void closeOverlapEffect() {
        if(this.overlapEffectView != null) {
            ((OverlapTarget)this.overlapEffectView).onCloseOverlappingEffect();
            this.overlapEffectView = null;
        }

    }

    /**
     * Non-positive counts are ignored, so emptying the hotseat leaves the grid at its previous
     * column count.
     */
    final void setHotseatCol(int columns) {
        if(columns > 0) {
            this.hotseatLayout.setColumns(columns);
        }

    }

    /**
     * The grid shrinks before the view is removed; callers that need the item destroyed or trashed
     * notify it themselves afterwards.
     */
    public void detachView(View view) {
        if(hotseatColumns != this.getChildCount() - 1) {
        	/* Shrink the grid by one column */
            hotseatColumns = this.getChildCount() - 1;
            this.setHotseatCol(hotseatColumns);
        }

        this.removeView(view);
        view.setOnLongClickListener(null); /* Drop the long-click listener set in addItem */
        if(view instanceof Overlappable) {
        	/* Trigger associated event */
            ((Overlappable)view).onUnbindFromScreen();
        }

    }

    @Override
    public void onDragOver(final Rect dragRect, int x, int y, int offsetX, int offsetY, View dragView, boolean handled) {
        if(!handled) {
            final int count = this.getChildCount(); /* Number of items */
            if(count != 0) {
                ItemInfo tag = (ItemInfo)dragView.getTag();
                if(tag.spanX <= 1 && tag.spanY <= 1) { /* Only single-cell items */
                	/* Leftmost and rightmost of the current rectangle */
                    int left = dragRect.left;
                    int right = dragRect.right;
                    this.lastRect = new Rect(dragRect);
                    int center = (left + right) / 2;
                    int width = this.getMeasuredWidth();
                    // Clamping keeps a rectangle partly outside the hotseat mapped to the first or
                    // last column.
                    if(center >= width) {
                        center = width;
                    } else if(center < 0) {
                        center = 0;
                    }

                    /* Map the center position to a column index, capped at the last available column */
                    int measuredWidth = this.getMeasuredWidth();
                    // With room left there are count+1 slots, one for appending; when full only
                    // the existing maxCount columns are targets. E.g. width 1000, 3 items of max
                    // 5: lastColumn 3, center 600 gives 600*4/1000 = 2, center 1000 gives 4,
                    // clamped to 3.
                    int lastColumn = count >= this.maxCount?this.maxCount - 1:count;
                    int column = center * (lastColumn + 1) / measuredWidth;
                    if(column > lastColumn) {
                        column = lastColumn;
                    }

                    // For a drag that did not start here, the first hovered column becomes
                    // startIndex when there is room; later calls move only targetIndex. When full,
                    // startIndex stays -1, so the hovered item is treated as a folder or merge
                    // target.
                    if(this.startIndex == -1 && count < this.maxCount) {
                        this.startIndex = column;
                        this.targetIndex = column;
                    } else {
                        this.targetIndex = column;
                    }

                    this.hoverView = dragView;
                    // The hint runs 150 ms after the first drag-over and is not rescheduled until
                    // clear() runs.
                    if(this.canShowHint) {
                        this.canShowHint = false;
                        this.postDelayed(this.hintRunnable, 150L);
                    }
                }
            }

        }
    }

    /**
     * Returns false without changes when full. The view is inserted at targetIndex, clamped to the
     * child count; cellX and cellY are only stored in the tag when updatePos is set.
     */
    public final boolean addItem(View view, int cellX, int cellY, boolean updatePos) {
    	/* Exceeds the limit */
        if(this.getChildCount() >= this.maxCount) {
            return false;
        } else {
            ItemInfo info = (ItemInfo)view.getTag();
            // Grows the grid before insertion so the next layout already has a column for the new
            // view.
            if(hotseatColumns != this.getChildCount() + 1) {
            	/* Grow the grid by one column */
                hotseatColumns = this.getChildCount() + 1;
                this.setHotseatCol(hotseatColumns);
            }

            if(this.targetIndex > this.getChildCount()) {
                this.targetIndex = this.getChildCount();
            }

            this.addView(view, this.targetIndex); /* Insert at the target index */
            if(updatePos) {
            	/* Store the new position */
                info.screen = -1;
                info.container = -1;
                info.cellX = cellX;
                info.cellY = cellY;
                info.persist(this.getContext());
            }

            // detachView removes this listener again.
            view.setOnLongClickListener(this.longClickListener);
            return true;
        }
    }

    /**
     * Finds the first child whose tag id matches, detaches it, then lets it release resources;
     * returns false when no child matches.
     */
    @Override
    public boolean deleteItem(int id) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if(((ItemInfo)child.getTag()).id == id) {
            	/* Remove */
                this.detachView(child);
                if(child instanceof Overlappable) {
                	/* Trigger related events */
                    ((Overlappable)child).onDestroy();
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Same search and detach as deleteItem, but the item is notified through onTrash instead of
     * onDestroy.
     */
    @Override
    public boolean trashItem(int id) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if(((ItemInfo)child.getTag()).id == id) {
            	/* Remove */
                this.detachView(child);
                if(child instanceof Overlappable) {
                	/* Trigger related events */
                    ((Overlappable)child).onTrash();
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Linear search by tag id; null when no child matches.
     */
    @Override
    public View findItemView(int id) {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if(((ItemInfo)child.getTag()).id == id) {
                return child;
            }
        }

        return null;
    }

    @Override
    public boolean addItemView(View view, boolean updatePos) {
        ItemInfo info = (ItemInfo)view.getTag();
        return this.addItem(view, info.cellX, info.cellY, updatePos);
    }

    @Override
    public void onDragComplete() {
        this.dragging = false;
        this.updateCellPositions();
    }

    @Override
    public boolean isDragging() {
        return this.dragging;
    }

    @Override
    public void onDragExit() {
        this.closeOverlapEffect();
        this.clear();

        needsRelayout = true;
        int count = getChildCount();
        if (count != hotseatColumns) {
            hotseatColumns = count;
            setHotseatCol(hotseatColumns);
        }

        requestLayout();
        invalidate();

        startIndex = -1;
        targetIndex = -1;
    }

    @Override
    public int getMaxItemCount() {
        return this.isFull()?-1:this.getChildCount();
    }

    public boolean isFull() {
        return this.getChildCount() >= this.maxCount;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hotseatColumns = getChildCount();
        setHotseatCol(hotseatColumns);
    }

    public final void onDestroy() {
    	/* Destroy the children, then detach from the environment */
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if(child instanceof Overlappable) {
                ((Overlappable)child).onDestroy();
            }
        }

        this.removeAllViews();
        this.mLauncherEnv = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = this.getChildCount();
        if(count > 0) {
            this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            int childWidth = this.getChildAt(0).getMeasuredWidth();
            int childHeight = this.getChildAt(0).getMeasuredHeight();

            /* A shifted middle child while not dragging means stale translations */
            if(!this.dragging && ViewHelper.getTranslationX(this.getChildAt((count - 1) / 2)) != 0.0F) {
                this.needsRelayout = true;
            }

            CellLayoutSpec spec = this.mLauncherEnv.getCellLayoutSpec();

            int childTop = (height - spec.getGridHeight()) / 2 - spec.getTopOffset();
            // Resync before getCellX so x positions match the current child count.
            if(this.hotseatColumns != count) {
                this.hotseatColumns = count;
                this.hotseatLayout.setColumns(count);
            }

            for(int i = 0; i < count; ++i) {
                View child = this.getChildAt(i);
                int childLeft = this.hotseatLayout.getCellX(i);
                if(this.needsRelayout) {
                    ViewHelper.setTranslationX(child, 0.0F);
                }

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }

            if(this.needsRelayout) {
                this.needsRelayout = false;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = this.getChildCount();
        if(count > 0) {
            CellLayoutSpec spec = this.mLauncherEnv.getCellLayoutSpec();

            for(int i = 0; i < count; ++i) {
                this.getChildAt(i).measure(MeasureSpec.makeMeasureSpec(spec.getWidthSpan(1), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(spec.getHeightSpan(1), MeasureSpec.EXACTLY));
            }
        }

    }

    @Override
    public void onPreferenceChanged(PreferenceChange change) {
        int count = this.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if(child instanceof PreferenceListener) {
                ((PreferenceListener)child).onPreferenceChanged(change);
            }
        }

        if(change.layoutChanged || change.iconSizeChanged) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Rebuilds child order from each tag's cellX. E.g. cellX values [2, 0, 2]: the first goes to
     * slot 2, the second to slot 0, the third collides and lands in free slot 1 with cellX set to
     * 1 in memory only.
     */
    public void reorderCells() {
        int count = this.getChildCount();
        if(count > 0) {
            View[] ordered = new View[count];
            View[] overflow = new View[count];
            int last = -1;

            for(int i = 0; i < count; ++i) {
                View child = this.getChildAt(i);
                ItemInfo info = (ItemInfo)child.getTag();
                // A cellX at or beyond the child count cannot index ordered[]. Such views, and
                // views whose cellX is already taken, are collected separately and placed into
                // the first free slots.
                if(info.cellX >= count || ordered[info.cellX] != null) {
                    last++;
                    overflow[last] = child;
                } else {
                    ordered[info.cellX] = child;
                }
            }

            /* Put items with out-of-range positions into the first free slots */
            for(; last >= 0; --last) {
                View view = overflow[last];
                for(int i = 0; i < count; ++i) {
                    if(ordered[i] == null) {
                        ordered[i] = view;
                        ((ItemInfo)view.getTag()).cellX = i;
                        break;
                    }
                }
            }

            this.removeAllViews();
            for(View view : ordered) {
                if(view != null) {
                    this.addView(view);
                }
            }
        }

    }

    /**
     * Makes cellX equal the child index, persisting only changed items; a freshly merged folder
     * with a negative id is skipped once and the merge flags are cleared.
     */
    public void updateCellPositions() {
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            ItemInfo info = (ItemInfo)this.getChildAt(i).getTag();
            if(info.cellX != i) {
                info.cellX = i;
                if(this.folderCreated && info == this.mergedFolderTag && info.id < 0) {
                    this.folderCreated = false;
                    this.mergedFolderTag = null;
                } else {
                    info.persist(this.getContext());
                }
            }
        }

    }

    @Override
    public void onDragStart(View view) {
        dragging = true;

        int count = getChildCount();
        int[] lefts = new int[count];
        int startPos = -1;

        /* Record the current positions before removing the view */
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (view == v) {
                startIndex = i;
                targetIndex = i;
                startPos = i;
            }
            lefts[i] = v.getLeft();
        }

        // The grid loses a column before the forced layout, so the remaining children get their
        // new positions.
        detachView(view);

        /* Force an immediate layout */
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        requestLayout();
        measure(widthSpec, heightSpec);
        layout(getLeft(), getTop(), getRight(), getBottom());

        int size = getChildCount();
        /* Offset each cell so it stays where it was */
        for (int i = 0; i < size; i++) {
            View v = getChildAt(i);
            // Children before the removed index keep their index; later ones moved down by one, so
            // their old left is lefts[i + 1]. E.g. dragging index 1 of 4, child 1 uses lefts[2].
            if (i < startPos) {
                int left = lefts[i];
                ViewHelper.setTranslationX(v, (left - v.getLeft()));
            } else {
                int left = lefts[i + 1];
                ViewHelper.setTranslationX(v, (left - v.getLeft()));
            }
        }
    }

    @Override
    public void restoreDragView(View view) {
        dragging = false;
        closeOverlapEffect();

        needsRelayout = true;
        addItemView(view, false);
        requestLayout();

        clear();
        startIndex = -1;
        targetIndex = -1;
    }

    @Override
    public boolean acceptDrop(View view) {
        ItemInfo info = (ItemInfo)view.getTag();
        if(info.spanX <= 1 && info.spanY <= 1) {
            if(this.targetIndex == -1 && this.getChildCount() > 0) {
                return false;
            } else if(this.startIndex != this.targetIndex) {
                int index = this.targetIndex;
                // E.g. startIndex 1 and targetIndex 3 check child 2.
                if(this.targetIndex > this.startIndex && this.startIndex != -1) {
                    index = this.targetIndex - 1;
                }

                View target = this.getChildAt(index);
                if(target instanceof Folder) {
                    return ((Folder)target).acceptsDrop(view);
                } else {
                    return ViewUtils.canMerge(target, view);
                }
            } else {
            	return true;
            }
        } else {
        	return false;
        }
    }

    @Override
    public void onDrop(View view) {
        this.clear();
        // 0 is View.VISIBLE, showing the dropped view again.
        view.setVisibility(0);
        this.closeOverlapEffect();
        needsRelayout = true;
        // Equal indices mean a plain insertion; both -1 happens on an empty hotseat and becomes
        // slot 0.
        if(this.startIndex == this.targetIndex) {
            if(this.startIndex == -1) {
                this.startIndex = 0;
                this.targetIndex = 0;
            }

            this.addItem(view, this.startIndex, 0, true);
        } else {
        	/* Account for the dragged view having been removed before the target */
            if(this.targetIndex > this.startIndex && this.startIndex != -1) {
                this.targetIndex -= 1;
            }

            View target = this.getChildAt(this.targetIndex);
            this.closeOverlapEffect();
            this.dropOnto(target, view);
        }

        this.startIndex = -1;
        this.targetIndex = -1;
        // dropOnto may have added or replaced children, so the grid is resynced before cellX
        // values are renumbered and persisted.
        if(this.hotseatColumns != this.getChildCount()) {
            this.hotseatColumns = this.getChildCount();
            this.setHotseatCol(this.hotseatColumns);
        }

        this.updateCellPositions();
    }
}
