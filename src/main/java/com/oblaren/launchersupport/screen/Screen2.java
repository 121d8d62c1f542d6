/*
 * Lays out one launcher screen as a cell grid: each child carries an ItemInfo tag whose cell and
 * span decide where onMeasure and onLayout put it, while CellGrid tracks which cells are taken.
 * Dragging follows a fixed order: onDragStart locks the screen and pulls the dragged view out,
 * dropAtRect or dropAtRectFree snap it and drive the overlap effect through tryOverlap,
 * canAcceptView checks the snapped range, and placeDroppedView or onDragEnd put it back. Positions
 * are persisted through ItemInfo.commit whenever a drop or rearrangement changes them. After
 * onDestroy or onTrash the environment reference is gone, so the screen must not be measured or
 * rearranged again.
 */
package com.oblaren.launchersupport.screen;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfc.common.res.ResourceUtils;
import com.oblaren.launchersupport.a.DropTarget;
import com.oblaren.launchersupport.a.ItemAccessor;
import com.oblaren.launchersupport.c.PreferenceChange;
import com.oblaren.launchersupport.c.PreferenceListener;
import com.oblaren.launchersupport.b.Folder;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.Lockable;
import com.oblaren.launchersupport.obj.OverlapTarget;
import com.oblaren.launchersupport.obj.Overlappable;
import com.oblaren.launchersupport.utils.ViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class Screen2 extends ViewGroup
  implements DropTarget, ItemAccessor, PreferenceListener, Lockable {

  /**
   * Index of this screen, written into items committed here and used to ask ScreenUtils for
   * neighbouring and current screens.
   */
  private final int screenIndex;

  /**
   * The one occupied view currently showing an overlap effect, or null.
   */
  private View overlappingView = null;

  HashMap animators = new HashMap();

  LinkedList pendingViews = new LinkedList();
  /**
   * Views owned by this screen in insertion order; measure, layout, lookups and notifications walk
   * this list rather than the ViewGroup children.
   */
  private LinkedList childViews = new LinkedList();

  final CellGrid grid;
  /**
   * True from onDragStart until onDragEnd or unlock.
   */
  boolean locked = false;

  LauncherEnv2 mLauncherEnv;
  
  /**
   * Extra horizontal space given to widget items, recomputed on every onMeasure and read by
   * getItemWidth and getLeftPosition, so layout relies on a measure pass having run first.
   */
  private int gapLeft = 0;
  private int gapRight = 0;

  public Screen2(LauncherEnv2 env, int screenIndex) {
    super(env.getLauncherContext());

    this.screenIndex = screenIndex;

    mLauncherEnv = env;

    CellLayoutSpec cellSpec = mLauncherEnv.getCellLayoutSpec();

    grid = new CellGrid(new CellGridListener(this),
      cellSpec.getRow(), cellSpec.getCol());

    setWillNotDraw(false);
    setBackgroundDrawable(null);

    setAlwaysDrawnWithCacheEnabled(false);
    setWillNotCacheDrawing(false);
    setDrawingCacheEnabled(false);
  }

  /**
   * Fails without side effects when any cell of the item's footprint is taken. With commit true
   * the item records this screen, position 0, container -1 and the given cell, and is persisted
   * before the grid placement.
   */
  public final boolean addViewAt(View v, int cellX, int cellY, boolean commit) {
    ItemInfo item = (ItemInfo) v.getTag();

    // The end cell comes from start plus span through ItemInfo.endX and endY, so the free check
    // covers the whole footprint, not only the start cell.
    int endX = ItemInfo.endX(cellX, item.spanX);
    int endY = ItemInfo.endY(cellY, item.spanY);

    if (!isRangeFree(cellX, cellY, endX, endY)) {
      return false;
    }

    childViews.add(v);
    addView(v);

    if (commit) {
      item.screen = screenIndex;
      item.position = 0;
      item.container = -1;
      item.cellX = cellX;
      item.cellY = cellY;
      item.commit(getContext());
    }

    // Grid placement reads the item's own grid rectangle rather than the cellX and cellY
    // arguments; with commit false the item is not updated first.
    grid.place(v, item.getGridLeft(), item.getGridTop(), item.getGridWidth(), item.getGridHeight());
    // Every placed child shares the one long-click listener; detachView removes it again.
    v.setOnLongClickListener(longClickListener);

    if (v instanceof Overlappable) {
      ((Overlappable)v).onBindToScreen(screenIndex);
    }

    return true;
  }

  public final CellRect getCellAt(int pixelX, int pixelY) {
    return grid.getCellAt(pixelX, pixelY);
  }

  public final boolean isRangeFree(int startX, int startY, int endX, int endY) {
    return grid.isRangeFree(startX, startY, endX, endY);
  }

  public final LinkedList getAllFreeSingleCellRange() {
    return grid.getAllFreeSingleCellRange();
  }

  public final int getCol() {
    return mLauncherEnv.getCellLayoutSpec().getCol();
  }

  public final LauncherEnv2 getLauncherEnv() {
    return mLauncherEnv;
  }

  public final int getLeftScreen() {
    return ScreenUtils.getLeftScreen(getContext(), screenIndex);
  }

  public final int getRightScreen() {
    return ScreenUtils.getRightScreen(getContext(), screenIndex);
  }

  public final int getRow() {
    return mLauncherEnv.getCellLayoutSpec().getRow();
  }

  public final int getScreenId() {
    return screenIndex;
  }

  public final int getSingleFreeCellCapacity() {
    return grid.getSingleFreeCellCapacity();
  }

  /**
   * Starts from the spec width for the span; a type 2 item that does not start in column 0 and
   * spans several columns gains gapLeft, and one whose grid width is below col - 1 also gains
   * gapRight. Example: gapLeft 15, gapRight 16, a type 2 item at cellX 1 with spanX 2 in a
   * 4-column spec gets spanWidth + 15, plus 16 if its grid width is under 3.
   */
  private final int getItemWidth(ItemInfo item) {
    CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();

    int width = spec.getSpanWidth(item.spanX);

    // type 2: widget item
    if (item.type == 2) {
      if ((item.cellX > 0) && (item.spanX > 1)) {
        width += gapLeft;
      }

      if (item.getGridWidth() < (spec.getCol() - 1)) {
        width += gapRight;
      }
    }

    return width;
  }

  /**
   * Mirrors the gapLeft case of getItemWidth: the same items start gapLeft further left, so their
   * widened box grows leftward into the gap.
   */
  private final int getLeftPosition(ItemInfo item) {
    CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();

    int left = spec.getCellLeft(item.cellX);

    // type 2: widget item
    if ((item.type == 2) &&
      (item.cellX > 0) && (item.spanX > 1)) {

      left -= gapLeft;
    }

    return left;
  }

  /**
   * Views without an entry in animators are left alone.
   */
  public final void cancelAnimations() {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      final View v = (View) it.next();
      if (!grid.isPlaced(v)) continue;
      if (animators.containsKey(v)) {
        ((ObjectAnimator)animators.get(v)).cancel();
      }
    }
  }

  public final void restartAnimations() {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      final View v = (View) it.next();
      if (!grid.isPlaced(v)) continue;
      if (animators.containsKey(v)) {
        ObjectAnimator oa = (ObjectAnimator) animators.get(v);
        // Cancelling before starting makes each animator begin again from the start even if it is
        // still running.
        oa.cancel();
        oa.start();
      }
    }
  }

  /**
   * Tells each Overlappable child it is being destroyed before innerDestroy drops all views, grid
   * state and the environment reference.
   */
  public void onDestroy() {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View v = (View) it.next();
      if (v instanceof Overlappable) {
        ((Overlappable)v).onDestroy();
      }
    }

    innerDestroy();
  }

  @Override
  public final void onDragEnd(View draggedView) {
    // The grid is cleared before the dragged view goes back to the cell stored in its item, with
    // commit false so nothing is persisted; if those cells are taken, addViewAt returns false and
    // the view stays off this screen.
    locked = false;
    clearOverlap();

    grid.clear();

    placeView(draggedView, false);

    requestLayout();
  }

  @Override
  public final void onDragStart(View draggedView) {
    // removeFromScreen takes the view out of childViews, the ViewGroup and the grid, so its old
    // cells count as free while the drag runs.
    locked = true;
    removeFromScreen(draggedView);
    requestLayout();
  }

  /**
   * Resets any translation left by drags or animations so each view lands exactly at its cell; the
   * box size comes from the preceding measure pass.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (childViews.isEmpty()) return;

    CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();

    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View v = (View) it.next();

      ItemInfo item = (ItemInfo) v.getTag();

      int vleft = getLeftPosition(item);
      int vtop = spec.getCellTop(item.cellY);

      ViewHelper.setTranslationX(v, 0);
      ViewHelper.setTranslationY(v, 0);

      v.layout(vleft, vtop, vleft + v.getMeasuredWidth(), vtop + v.getMeasuredHeight());
    }
  }

  /**
   * Leftover space is the spec's available height minus its occupied height plus the bottom
   * padding dimension, split in two with the odd pixel going right: 500 available and 449 occupied
   * plus 20 padding leaves 31, giving gapLeft 15 and gapRight 16; no leftover sets both to 0. Each
   * child is then measured exactly to its span size, widened for type 2 items by getItemWidth.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();

    int occupiedHeight = spec.getOccupiedHeight();

    int padding = ResourceUtils.getDimension(getContext(), "launcher_support_widget_padding_bottom", 20);
    occupiedHeight += padding;

    int availableHeight = spec.getAvailableHeight();
    if (availableHeight <= occupiedHeight) {
      gapLeft = gapRight = 0;
    } else {
      gapLeft = (availableHeight - occupiedHeight) / 2;
      gapRight = availableHeight - occupiedHeight - gapLeft;
    }

    if (childViews.isEmpty()) return;

    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View v = (View) it.next();

      ItemInfo item = (ItemInfo) v.getTag();

      int width = getItemWidth(item);
      int height = spec.getSpanHeight(item.spanY);

      v.measure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
      );
    }
  }

  /**
   * Forwards the change only to children that themselves listen for preference changes.
   */
  @Override
  public final void onPreferenceChanged(PreferenceChange change) {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View v = (View) it.next();
      if (v instanceof PreferenceListener) {
        ((PreferenceListener)v).onPreferenceChanged(change);
      }
    }
  }

  /**
   * Re-places a view at the cell its item already records; the layout flag is passed on as
   * addViewAt's commit flag.
   */
  @Override
  public final boolean placeView(View view, boolean layout) {
    ItemInfo item = (ItemInfo) view.getTag();
    return addViewAt(view, item.cellX, item.cellY, layout);
  }

  @Override
  public final boolean isLocked() {
    return locked;
  }

  public final boolean isEmpty() {
    return grid.isEmpty();
  }

  public final boolean isFull() {
    return grid.isFull();
  }

  /**
   * Mid-scroll the screen never counts as current, even when its index matches the current screen.
   */
  public final boolean isCurrentScreen() {
    Context context = getContext();
    return (!ScreenUtils.isScreenScrolling(context) &&
      (ScreenUtils.getCurrentScreen(context) == screenIndex));
  }

  @Override
  public final void unlock() {
    locked = false;
  }

  /**
   * Linear search by item id over childViews; returns null when no child matches.
   */
  @Override
  public final View getViewById(int id) {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View result = (View) it.next();
      if (((ItemInfo)result.getTag()).id == id) {
        return result;
      }
    }
    return null;
  }

  public final void removeFromScreen(View view) {
    childViews.remove(view);
    detachView(view);
  }

  /**
   * Removes only the first child with the id; returning straight after removeFromScreen means the
   * iterator is never advanced over the changed list.
   */
  @Override
  public final boolean removeItemById(int id) {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View result = (View) it.next();
      if (((ItemInfo)result.getTag()).id != id) {
        continue;
      }
      removeFromScreen(result);
      if (result instanceof Overlappable) {
        ((Overlappable)result).onDestroy();
      }
      return true;
    }

    return false;
  }

  /**
   * Same lookup as removeItemById, but the removed view is told onTrash instead of onDestroy.
   */
  @Override
  public final boolean trashItemById(int id) {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View result = (View) it.next();
      if (((ItemInfo)result.getTag()).id != id) {
        continue;
      }
      removeFromScreen(result);
      if (result instanceof Overlappable) {
        ((Overlappable)result).onTrash();
      }
      return true;
    }

    return false;
  }

  /**
   * Unlike onDestroy, children get onTrash, and after local state is dropped ScreenUtils is told
   * this screen index was removed.
   */
  public void onTrash() {
    Iterator it = childViews.iterator();
    while (it.hasNext()) {
      View v = (View) it.next();
      if (v instanceof Overlappable) {
        ((Overlappable)v).onTrash();
      }
    }

    innerDestroy();

    ScreenUtils.onScreenRemoved(getContext(), screenIndex);
  }

  @Override
  public final void resetGrid() {
    grid.reset();
    clearOverlap();
  }

  /**
   * Rejects when the grid has no drag range or the range covers more than one view. A single
   * covered folder decides for itself; any other covered view accepts only if ViewUtils.canOverlap
   * allows the pair. With nothing covered the range must match the span exactly, so a 2 by 1 item
   * needs a range 2 wide and 1 high.
   */
  @Override
  public final boolean canAcceptView(View realDraggedView) {
    ItemInfo draggedViewItem = (ItemInfo) realDraggedView.getTag();

    CellRect range = grid.getDragRange();
    if (range == null) {
      return false;
    }

    LinkedList coveredViews = new LinkedList();

    int coveredViewCount = grid.collectOverlappedViews(coveredViews);
    if (coveredViewCount > 1) {
      return false;
    }

    if (coveredViewCount == 1) {
      View v = (View) coveredViews.getFirst();
      if (v instanceof Folder) {
        return ((Folder)v).canAcceptView(realDraggedView);
      } else {
        return ViewUtils.canOverlap(v, realDraggedView);
      }
    }

    return (range.width() == draggedViewItem.spanX && range.height() == draggedViewItem.spanY);
  }

  /**
   * dropAtRect and dropAtRectFree differ only in the grid snap they use; both pass the resulting
   * cell index to tryOverlap.
   */
  @Override
  public final void dropAtRect(Rect rect, int rectWidth, int rectHeight, int screenX, int screenY, View draggedView, boolean dismissFolder) {
    int index = grid.snapToRange(rect, dismissFolder);
    tryOverlap(index, draggedView);
  }

  public final void dropAtRectFree(Rect rect, int rectWidth, int rectHeight, int screenX, int screenY, View draggedView, boolean dismissFolder) {
    int index = grid.snapToFreeRange(rect, dismissFolder);
    tryOverlap(index, draggedView);
  }

  /**
   * First writes each collected view's grid rectangle back into its item and persists it, so
   * positions the grid now holds become the stored ones. Then the dragged view goes to the grid's
   * free range when nothing occupies the target, into the occupying folder, or, when the pair can
   * overlap, into a new default folder created at the occupant's cell, occupant first and dragged
   * view second.
   */
  @Override
  public final void placeDroppedView(View draggedView) {
    clearOverlap();

    View occupyingView = grid.getOccupyingView();
    LinkedList list = new LinkedList();
    grid.collectViews(list);

    if (!list.isEmpty()) {
      Iterator it = list.iterator();
      while (it.hasNext()) {
        View movedView = (View) it.next();

        CellRect rect = grid.getRectOf(movedView);
        ItemInfo item = (ItemInfo) movedView.getTag();

        item.cellX = rect.left;
        item.cellY = rect.top;
        item.commit(getContext());
        movedView.invalidate();
      }

      requestLayout();
    }

    if (occupyingView == null) {
      CellRect range = grid.getFreeRange();
      // The dragged view is made visible before being added and committed at the free range's
      // top-left cell.
      draggedView.setVisibility(View.VISIBLE);

      addViewAt(draggedView, range.left, range.top, true);

      requestLayout();
    } else if (occupyingView instanceof Folder) {
      Folder folder = (Folder) occupyingView;
      folder.placeDroppedView(draggedView);
    } else if (ViewUtils.canOverlap(occupyingView, draggedView)) {
      // The occupant leaves the screen first so its cells are free for the folder view placed at
      // the same cell.
      removeFromScreen(occupyingView);

      Folder folder = mLauncherEnv.createDefaultFolder();
      ItemInfo occupyingItem = (ItemInfo) occupyingView.getTag();

      addViewAt(folder.getFolderObjView(), occupyingItem.cellX, occupyingItem.cellY, true);
      requestLayout();

      folder.placeDroppedView(occupyingView);
      folder.placeDroppedView(draggedView);
    }

  }

  /**
   * Casts the remembered view to OverlapTarget, which tryOverlap checks before storing it.
   */
  final void clearOverlap() {
    if (overlappingView != null) {
      ((OverlapTarget)overlappingView).onCloseOverlappingEffect();
      overlappingView = null;
    }
  }

  /**
   * Returns whether an overlap effect is showing after this step. The same occupant as before
   * keeps its effect without a close and reshow; a new occupant gets the effect only if it is an
   * OverlapTarget that accepts the dragged view, after the old effect is closed.
   */
  private boolean tryOverlap(int index, View draggedView) {
    // cell type 2: the dragged view overlaps an occupied cell
    if (CellGrid.getCellType(index) != 2) {
      clearOverlap();
      return false;
    }

    View occupyingView = grid.getOccupyingView();

    if (occupyingView == overlappingView) {
      return true;
    }

    clearOverlap();

    if (!(occupyingView instanceof OverlapTarget)) return false;

    OverlapTarget overlapTarget = (OverlapTarget) occupyingView;
    if (!overlapTarget.onAcceptOverlapping(draggedView)) {
      return false;
    }

    overlapTarget.onShowOverlappingEffect(draggedView);
    overlappingView = occupyingView;

    return true;
  }

  /**
   * Created in the field initializer, so it exists before any addViewAt call.
   */
  private final View.OnLongClickListener longClickListener = new LongClickHandler(this);

  /**
   * Walks the actual ViewGroup children, not childViews.
   */
  @Override
  public void cancelLongPress() {
    super.cancelLongPress();

    int len = getChildCount();
    for (int i = 0; i < len; i++) {
      getChildAt(i).cancelLongPress();
    }
  }

  public final void clearGridState() {
    clearOverlap();
    grid.clear();
  }

  /**
   * Undoes the links addViewAt made: ViewGroup child, grid cells, animator, overlap effect,
   * long-click listener and the Overlappable screen binding. It leaves childViews alone, so
   * callers remove the view from that list themselves.
   */
  private final void detachView(View view) {
    removeView(view);
    grid.removeView(view);
    animators.remove(view);

    if (overlappingView == view) {
      clearOverlap();
      overlappingView = null;
    }

    view.setOnLongClickListener(null);

    if (view instanceof Overlappable) {
      ((Overlappable)view).onUnbindFromScreen();
    }
  }

  private final void innerDestroy() {
    // mLauncherEnv is nulled here, so getCol, getRow, onMeasure and rearrangeItems throw a
    // NullPointerException afterwards.
    removeAllViews();
    animators.clear();

    childViews.clear();
    pendingViews.clear();
    grid.trash();

    overlappingView = null;

    mLauncherEnv = null;
  }

  /**
   * Refits all children to the current spec size. Each view is detached, the grid is resized, and
   * views that fit the new size with their stored range free are placed back and persisted. The
   * rest search for a free range from their stored cell, or from col - spanX or row - spanY when
   * too wide or tall, so with col 4 and spanX 3 the search starts at column 1; views finding none
   * are appended to the caller's failedItems.
   */
  public final void rearrangeItems(LinkedList failedItems) {
    LinkedList list = new LinkedList();

    // Draining with removeFirst lets detachView run without iterating over a list that is
    // changing.
    while (!childViews.isEmpty()) {
      View view = (View) childViews.removeFirst();

      view.clearAnimation();
      detachView(view);

      list.add(view);
    }

    CellLayoutSpec spec = mLauncherEnv.getCellLayoutSpec();

    int row = spec.getRow();
    int col = spec.getCol();

    grid.resize(row, col);

    LinkedList rearrangingList = new LinkedList();

    Iterator it = list.iterator();
    while (it.hasNext()) {
      View view = (View) it.next();

      ItemInfo item = (ItemInfo) view.getTag();

      if ((item.getGridWidth() >= col) || (item.getGridHeight() >= row)) {
        rearrangingList.add(view);
        continue;
      }

      if (grid.isRangeFree(item.getGridLeft(), item.getGridTop(),
          ItemInfo.endX(item.getGridLeft(), item.spanX), ItemInfo.endY(item.getGridTop(), item.spanY))) {

        placeView(view, true);
      } else {
        rearrangingList.add(view);
      }
    }

    if (rearrangingList.isEmpty()) return;

    it = rearrangingList.iterator();
    while (it.hasNext()) {
      View rearrangingView = (View) it.next();
      ItemInfo item = (ItemInfo) rearrangingView.getTag();

      int startX = (item.getGridWidth() >= col) ? col - item.spanX : item.cellX;
      int startY = (item.getGridHeight() >= row) ? row - item.spanY : item.cellY;

      CellRect r = grid.findFreeRange(startX, startY, ItemInfo.endX(startX, item.spanX), ItemInfo.endY(startY, item.spanY));

      if (r != null) {
        addViewAt(rearrangingView, r.left, r.top, true);
      } else {
        failedItems.add(rearrangingView);
      }
    }
  }

}
