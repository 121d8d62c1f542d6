/*
 * Shows an opened launcher folder as a scrollable three-column grid of item views with an editable
 * title, and animates it between the folder icon and full size. During a drag, onDragOver feeds an
 * auto-scroller and, once the pointer settles on a new cell, starts a delayed reorder callback.
 * reflowCells slides items along reading order, and onDropItem hands the dragged view back to the
 * host. setupContentDimensions resizes the grid, lays the items out again in reading order and
 * persists any moved positions. The itemsDirty and pendingLayout flags defer that work, and the
 * destroyed flag set by onDestroy makes most entry points return early.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;

import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.winguo.hybrid4.DragLayer;
import com.oblaren.winguo.hybrid4.DragView;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.ScreenAnimator;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public class FolderOpenView extends RelativeLayout 
    implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
  /**
   * Vertical position of the scroll view inside the drag layer, used by computeClosedTransform;
   * zero or less means updateTopOffset still has to compute it.
   */
  private int topOffset;
  /**
   * Bottom edge from the first layout pass; later passes compare against it to detect a shift by
   * the status bar height.
   */
  private int mBottom;
  /**
   * Set when a re-layout was postponed, for example while a drag is in progress;
   * applyPendingLayout and onOpened consume it.
   */
  private boolean pendingLayout;
  private boolean editing = false;
  /**
   * Drives the reorder callback 250 ms after the drop cell changes; restarted on every cell
   * change, so only a pause over one cell fires it.
   */
  private DelayedTimer reorderTimer = new DelayedTimer();
  /**
   * Drives the redraw callback 400 ms after the drag leaves dragBounds; cancelled if the drag
   * comes back in time.
   */
  private DelayedTimer closeTimer = new DelayedTimer();
  /**
   * Scroll view bounds grown up and down by half the dragged item's height; set only in
   * onDragStart, so it stays empty until a drag begins.
   */
  private Rect dragBounds = new Rect();
  private int animDuration = 280;

  /**
   * Transform that shrinks the scroll view onto the folder icon; recomputed before each open and
   * close animation.
   */
  private float closedTranslationX;
  private float closedTranslationY; 
  private float closedScaleX;
  private float closedScaleY;
  private String folderTitle;
  private ItemInfo folderInfo;

  boolean destroyed;
  boolean inputLocked = false;
  boolean itemsDirty = false;
  View labelRow;
  View dragItem;
  ItemInfo pendingItemInfo;
  /**
   * Cell the dragged item is restored to on drop, and the dropCell found by the last
   * findNearestArea call.
   */
  int[] dragOriginCell = new int[2];
  int[] dropCell = new int[2];

  /**
   * Scratch array shared by getDescendantRect, so that method is not reentrant.
   */
  private int[] tempLocation = new int[2];
  private int[] localDragPos = new int[2];
  /**
   * Last cell that started the reorder timer; onDragStart resets it to -1,-1 so the first cell
   * under the pointer always counts as a change.
   */
  private int[] lastDropCell = new int[2];

  /**
   * Cached reading-order list returned by getItemsInReadingOrder; callers receive this same
   * instance.
   */
  private ArrayList itemList = new ArrayList();
  private FolderAutoScroller autoScroller;

  LauncherEnv3 mLauncherEnv;
  FolderStateListener callbacks;
  FolderContainer folderHost;
  FolderScrollView scrollView;
  private FolderCellLayout cellLayout;
  FolderEditText titleEditText;

  View footerView;

  private InputMethodManager inputMethodManager;

  // internal folder config
  private int maxRowCount;
  private int columnCount;

  public FolderOpenView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inputMethodManager = (InputMethodManager) context
    .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Row cap used by setupContentDimensions; the column count is fixed at three.
    maxRowCount = 33;
    columnCount = 3;
    setAlwaysDrawnWithCacheEnabled(false);
  }

  /**
   * Slides every item between start and end one cell along reading order, filling the hole at
   * start and leaving the hole at end. start is updated in place and ends up on the last cell that
   * moved. Each move is staggered: hideDelay goes 0, 30, 57, 81 ms, because delayMod shrinks by
   * 0.9 and the int sum is truncated.
   */
  final void reflowCells(int[] start, int[] end) {
    int hideDelay = 0;
    float delayMod = 30;
    int nCols = cellLayout.getCountX();
    int lastColInRow;
    int moveDuration;

    // Forward case, end later than start. Example with 3 columns, start (2,0) and end (1,1): the
    // loop starts on row 1, moves (0,1) to (2,0), then (1,1) to (0,1), and leaves start at (1,1).
    if (isAfter(end, start)) {
      // A start in the last column has no cell to its right, so scanning begins at column 0 of the
      // next row.
      int startRow = (start[0] >= nCols - 1) ? start[1] + 1 : start[1];
      for (int j = startRow; j <= end[1]; j++) {
        int startCol = (j == start[1]) ? start[0] + 1 : 0;
        lastColInRow = (j < end[1]) ? nCols - 1 : end[0];

        for (int i = startCol; i <= lastColInRow; i++) {
          View v = cellLayout.getChildAtCell(i, j);
          moveDuration = 230;
          // start only advances when the child really moved, so an empty cell or a refused move
          // does not open a new hole.
          if (cellLayout.animateChildToPosition(v, start[0], start[1], moveDuration, hideDelay, true, true)) {
            start[0] = i;
            start[1] = j;
            hideDelay += delayMod;
            delayMod *= 0.9;
          }
        }
      }

    } else {
      // Backward case, mirrored. Example with 3 columns, start (0,1) and end (1,0): row 0 is
      // scanned from column 2 down to 1, so (2,0) moves to (0,1) and then (1,0) moves to (2,0).
      int startRow = (start[0] == 0) ? start[1] - 1 : start[1];
      for (int j = startRow; j >= end[1]; j--) {
        int startCol = (j == start[1]) ? start[0] - 1 : nCols - 1;
        lastColInRow = (j > end[1]) ? 0 : end[0];

        for (int i = startCol; i >= lastColInRow; i--) {
          View v = cellLayout.getChildAtCell(i, j);
          moveDuration = 230;
          if (cellLayout.animateChildToPosition(v, start[0], start[1], moveDuration, hideDelay, true, true)) {
            start[0] = i;
            start[1] = j;
            hideDelay += delayMod;
            delayMod *= 0.9;
          }
        }
      }
    }

  }

  /**
   * Clears the grid and puts the views back one by one into the next vacant cell, so their list
   * order becomes their cell order. Any ItemInfo whose cell changed is written to the database,
   * and the cache is marked dirty afterwards.
   */
  private void relayoutItems(ArrayList items) {
    int[] tmpCoord = new int[2];

    if (items == null) {
      items = getItemsInReadingOrder();
    }

    cellLayout.removeAllViews();

    int count = items.size();

    for (int i = 0; i < count; i++) {
      View v = (View) items.get(i);

      // Called after removeAllViews, so the vacant cells fill from the start of the grid in the
      // grid's own order.
      cellLayout.findNextVacantCell(tmpCoord, 1, 1);

      CellLayoutParams lp = (CellLayoutParams) v.getLayoutParams();
      lp.cellX = tmpCoord[0];
      lp.cellY = tmpCoord[1];

      ItemInfo info = (ItemInfo) v.getTag();
      if (info.cellX != tmpCoord[0] || info.cellY != tmpCoord[1]) {
        info.cellX = tmpCoord[0];
        info.cellY = tmpCoord[1];
        info.updateInDb(getContext());
      }

      cellLayout.addViewToCellLayout(v, -1, lp, true);
    }

    itemsDirty = true;
  }

  /**
   * Snaps the scroll view onto the folder icon so the opening animation starts from there.
   */
  private void resetToFolderPosition() {
    if (destroyed) {
      return ;
    }
    computeClosedTransform();
    ViewHelper.setScaleX(scrollView, closedScaleX);
    ViewHelper.setScaleY(scrollView, closedScaleY);
    ViewHelper.setTranslationX(scrollView, closedTranslationX);
    ViewHelper.setTranslationY(scrollView, closedTranslationY);
  }

  final void requestFirstCellFocus() {
    if (destroyed) {
      return ;
    }

    if (cellLayout != null) {
      View tmpView = cellLayout.getChildAtCell(0, 0);
      if (null != tmpView) {
        tmpView.requestFocus();
      }
    }
  }

  /**
   * Scales to 0.1 and translates so the scroll view's centre lands on the folder icon's centre in
   * drag-layer coordinates. It assumes the view is horizontally centred and sits at topOffset.
   * Example: drag layer right 1080 and width 900 give left 90 and a centre at 540; an icon centred
   * at x 200 gives a translation of -340. Without a DragLayer parent the previous values are kept.
   */
  private void computeClosedTransform() {
    if (destroyed) {
      return ;
    }

    if (!(getParent() instanceof DragLayer)) {
      return;
    }
    DragLayer dragLayer = (DragLayer) getParent();
    View folder = folderHost.getFolderObjView();

    Rect dummy = new Rect();
    getDescendantRect(folder, dragLayer, dummy);
    closedScaleX = 0.1f;
    closedScaleY = 0.1f;

    float viewX = scrollView.getCellLayoutDesiredWidth();
    float viewY = scrollView.getCellLayoutDesiredHeight();
    float left = (dragLayer.getRight() - viewX) / 2;
    float top = topOffset;
    closedTranslationX = dummy.centerX() - viewX / 2 - left;
    closedTranslationY = dummy.centerY() - viewY / 2 - top;
  }

  /**
   * Writes every item's ItemInfo back to the database in reading order; no text is changed here.
   */
  private void refreshItemLabels() {
    ArrayList items = getItemsInReadingOrder();
    int count = items.size();
    for (int i = 0; i < count; i++) {
      View v = (View) items.get(i);
      ItemInfo info = (ItemInfo) v.getTag();
      info.updateInDb(getContext());
    }
  }

  /**
   * Apply outstanding layout changes to viewables.
   */
  final void applyPendingLayout() {
    if (pendingLayout) {
      itemsDirty = true;
      setupContentDimensions(getItemCount());
      itemsDirty = false;
    }
    // The dirty flag is cleared only after a rebuild; pendingLayout is always cleared.
    pendingLayout = false;
  }

  private final void setLabelColor() {
    titleEditText.setTextColor(LauncherAppState.sIconLabelColor);
  }

  private final void setLabelShadowColor() {
    titleEditText.setShadowLayer(1, 1, 1, 
        LauncherAppState.sIconLabelShadowColor);
  }
  
  private final void setLabelTypeface() {
    titleEditText.setTypeface(LauncherAppState.sTypeface);
  }

  /**
   * Accepts the trimmed title only if it is non-empty and differs from the current one, then
   * stores it on the folder info, the host label and the database. The field is then always reset
   * to folderTitle, so blank input brings back the previous name.
   */
  public void commitTitle(boolean save) {
    if (destroyed) {
      return ;
    }

    String title = titleEditText.getText().toString().trim();
    if ((title.length() != 0) && (!title.equals(folderTitle))) {
      folderTitle = title;
      folderInfo.customLabel = title;
      folderHost.setFolderLabel(folderInfo.customLabel);
      folderInfo.updateInDb(mContext);

      requestFocus();
      Selection.setSelection(titleEditText.getText(), 0, 0);
    }

    if (titleEditText != null) {
      titleEditText.setText(folderTitle);
    }
    editing = false;
  }

  /**
   * Grows the row count from zero until rows times three covers count, capped at maxRowCount, then
   * resizes the grid and lays the items out again. Examples: count 7 goes 0, 1, 2, 3 and stops
   * because 9 covers 7; count 2 stops at 1; count 0 stays at 0 rows. The local named cols holds
   * the next row count.
   */
  private void setupContentDimensions(int count) {
    int row = 0;
    int col = columnCount;

    // Read before setGridSize so the order reflects the old grid, while the cells are still
    // addressed by its dimensions.
    ArrayList items = getItemsInReadingOrder();

    boolean done = false;
    while (!done) {
      int numItemsForRow = row * col;
      int cols;
      if (numItemsForRow < count) {
        // At the cap the row count stops growing, so more than maxRowCount times three items
        // cannot all get a cell.
        cols = (row < maxRowCount) ? (row + 1) : row;
        if (cols == 0) {
          cols += 1;
        }

      } else if (((row - 1) * col < count) || (row < col)) {
        cols = row;
      } else {
        cols = Math.max(0, row - 1);
      }
      done = cols == row;
      row = cols;
    }

    cellLayout.setGridSize(columnCount, row);
    relayoutItems(items);
  }

  /**
   * Fills rect with the descendant's bounds in the ancestor's coordinates; width and height are
   * scaled by the accumulated scaleX that is returned.
   */
  protected float getDescendantRect(View descendant, View ancestor, Rect rect) {
    tempLocation[0] = 0;
    tempLocation[1] = 0;

    float scale = getDescendantCoordinate(descendant, ancestor, tempLocation, false);
    rect.set(tempLocation[0], tempLocation[1],
        (int)(tempLocation[0] + descendant.getMeasuredWidth() * scale),
        (int)(tempLocation[1] + descendant.getMeasuredHeight() * scale));
    return scale;
  }

  /**
   * Collects the views from the descendant up to the ancestor, or up to the root if the ancestor
   * is not reached, and maps the point up through each one. Each step subtracts the view's scroll
   * (skipped for the descendant itself unless checkHidden), applies its matrix and adds its left
   * and top. The point is rounded back into coord, and the product of the scaleX values is
   * returned.
   */
  protected float getDescendantCoordinate(View descendant, View ancestor, int[] coord,
      boolean checkHidden) {
    ArrayList parents = new ArrayList();
    float[] mapPoint = { coord[0], coord[1] };
    float scale = 1;

    View v = descendant;
    for (; (v != ancestor) && (v != null); v = (View)v.getParent()) {
      parents.add(v);
    }

    for (int i = 0, C = parents.size(); i < C; i++) {
      v = (View) parents.get(i);

      if ((v != descendant) || (checkHidden)) {
        mapPoint[0] -= v.getScrollX();
        mapPoint[1] -= v.getScrollY();
      }

      // Matrix and scale are only read on API 11 and later; below that only offsets and scroll are
      // applied.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        v.getMatrix().mapPoints(mapPoint);
        scale *= v.getScaleX();
      }

      mapPoint[0] += v.getLeft();
      mapPoint[1] += v.getTop();
    }

    coord[0] = Math.round(mapPoint[0]);
    coord[1] = Math.round(mapPoint[1]);
    return scale;
  }

  /**
   * Runs for each drag move in this view's coordinates: starts or cancels the close timer by
   * whether the point is inside dragBounds, lets the auto-scroller act, and restarts the reorder
   * timer when the nearest cell changes.
   */
  public void onDragOver(DragView dragView, int x, int y) {
    if (inputLocked || destroyed || (dragItem == null)) {
      return ;
    }

    if (dragBounds.contains(x, y)) {
      if (closeTimer.isPending()) {
        closeTimer.cancel();
      }
    } else {
      if (!closeTimer.isPending()) {
        closeTimer.setCallback(redrawCallback);
        closeTimer.schedule(400L);
      }
    }

    // Compute View position
    int scrollY = scrollView.getScrollY();
    int[] tmpCoord1 = localDragPos;
    // Converts the point to the scroll view's frame; scrollY is added later to reach content
    // coordinates.
    tmpCoord1[0] = x - getPaddingLeft() - scrollView.getLeft();
    tmpCoord1[1] = y - getPaddingTop() - scrollView.getTop();

    long ts = SystemClock.uptimeMillis();
    // A synthetic move event raised by a quarter of the item's height, so the auto-scroller reacts
    // to the upper part of the dragged icon.
    MotionEvent ev = MotionEvent.obtain(ts, ts, MotionEvent.ACTION_MOVE, x, y - dragItem.getHeight() / 4, 0);
    if (!autoScroller.isEnabled()) {
      autoScroller.setEnabled(true);
    }
    boolean scrolling = autoScroller.onTouch(this, ev);
    ev.recycle();

    // No reorder is allowed while the view auto-scrolls, because the cell under the pointer keeps
    // changing.
    if (scrolling) {
      reorderTimer.cancel();
      return ;
    }

    dropCell = cellLayout.findNearestArea(tmpCoord1[0], tmpCoord1[1] + scrollY, 1, 1,
        dropCell);
    if ((dropCell[0] != lastDropCell[0]) || (dropCell[1] != lastDropCell[1])) {
      reorderTimer.cancel();
      reorderTimer.setCallback(reorderListener);
      reorderTimer.schedule(250L);

      lastDropCell[0] = dropCell[0];
      lastDropCell[1] = dropCell[1];
    }
  }

  /**
   * True when start comes strictly later than end in row-major order; equal cells give false.
   */
  boolean isAfter(int[] start, int[] end) {
    return (start[1] > end[1])
        || ((start[1] == end[1]) && (start[0] > end[0]));
  }

  /**
   * Adds an item view at the cell stored in its ItemInfo. If that cell is taken or outside the
   * grid, a free cell is searched, and if none exists the grid is grown for one more item and
   * searched again. If that also fails, or the view has no tag, the view is not added, although
   * itemsDirty is already set.
   */
  public void addItem(View v) {
    if (destroyed) {
      return ;
    }

    if (v == null) {
      return ;
    }

    itemsDirty = true;
    ItemInfo info = (ItemInfo) v.getTag();
    if (info != null) {
      if (cellLayout.getChildAtCell(info.cellX, info.cellY) != null || info.cellX < 0 || info.cellY < 0 ||
          info.cellX >= cellLayout.getCountX() || info.cellY >= cellLayout.getCountY()) {
        if (!findCellFor(info)) {
          setupContentDimensions(getItemCount() + 1);
          // find another empty cell
          if (!findCellFor(info)) {
            return ;
          }
        }
      }

      v.setOnLongClickListener(mOnLongClickListener);
      CellLayoutParams lp = new CellLayoutParams(info.cellX, info.cellY,
          info.spanX, info.spanY);
      cellLayout.addViewToCellLayout(v, -1, lp, true);
    }
  }
  
  /**
   * Turns off auto-scrolling and cancels both pending timers; onClosed and onDropItem call it to
   * end a drag.
   */
  public void stopDragScroll(View view) {
    if (destroyed) {
      return ;
    }

    if (autoScroller.isEnabled()) {
      autoScroller.setEnabled(false);
    }

    if (reorderTimer.isPending()) {
      reorderTimer.cancel();
    }
    if (closeTimer.isPending()) {
      closeTimer.cancel();
    }
  }

  /**
   * Reads the status bar height through reflection on the platform's internal dimen resources; any
   * failure is printed and yields 0.
   */
  public int getStatusBarHeight(Context ctx) {
    int result = 0;
    try {
      Class dimenClass = Class.forName("com.android.internal.R$dimen");
      Object dimenInstance = dimenClass.newInstance();
      int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance)
          .toString());
      result = ((Context) ctx).getResources().getDimensionPixelSize(resourceId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Opens only when the parent is a DragLayer and input is not locked: the view is placed at the
   * icon and animated to full size over animDuration with deceleration.
   */
  public void animateOpen() {
    if (inputLocked || destroyed) {
      return ;
    }

    if (!(getParent() instanceof DragLayer)) {
      return;
    }

    resetToFolderPosition();
    ScreenAnimator anim = new ScreenAnimator(scrollView);
    anim.translationX(0f).translationY(0f)
      .scaleX(1f).scaleY(1f)
      .setDuration(animDuration)
      .setInterpolator(new DecelerateInterpolator());
    anim.addListener(new OpenAnimationListener(this));
    anim.start();
  }

  protected void setupItemCount(int count) {
    setupContentDimensions(count);
  }

  /**
   * Prepares drag tracking: sets the bounds used to decide whether the drag left the folder,
   * forgets the last drop cell and cancels any pending close.
   */
  public void onDragStart(DragView dragView) {
    if (destroyed) {
      return ;
    }

    if (dragItem == null) {
      return ;
    }

    int pad = dragItem.getHeight() / 2;
    dragBounds.set(scrollView.getLeft(), scrollView.getTop() - pad, scrollView.getRight(),
        scrollView.getBottom() + pad);
    lastDropCell[0] = -1;
    lastDropCell[1] = -1;
    closeTimer.cancel();
  }

  /**
   * Tests a point in this view's coordinates against the view's mapped bounds; a null view throws,
   * while a destroyed folder returns false.
   */
  protected boolean isPointOver(int x, int y, View view) {
    if (destroyed) {
      return false;
    }

    if (view == null) {
      throw new IllegalArgumentException("view is null!");
    }
    Rect rect = new Rect();
    getDescendantRect(view, this, rect);
    return rect.contains(x, y);
  }
  
  protected void hideKeyboard() {
    if (destroyed) {
      return ;
    }

    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
  }
  
  public int getItemCount() {
    return (cellLayout != null) ? cellLayout.getChildCount() : 0;
  }
  
  /**
   * Rebuilds the shared list row by row only when itemsDirty is set; otherwise the previous list
   * is returned even if the grid has changed.
   */
  public ArrayList getItemsInReadingOrder() {
    if (itemsDirty) {
      itemList.clear();
      for (int j = 0; j < cellLayout.getCountY(); j++) {
        for (int i = 0; i < cellLayout.getCountX(); i++) {
          View v = cellLayout.getChildAtCell(i, j);
          if (v != null) {
            itemList.add(v);
          }
        }
      }
      itemsDirty = false;
    }

    return itemList;
  }

  /**
   * Removes the view from the grid. Without animation only the cache is invalidated. With
   * animation, the grid is rebuilt at once if the folder is not open, or if no drag is active and
   * the host is inactive; otherwise the rebuild is postponed through pendingLayout.
   */
  public void removeItem(View v, boolean animate) {
    if (destroyed) {
      return ;
    }

    if (v == null) {
      return ;
    }

    cellLayout.removeItemView(v);
    itemsDirty = true;
    if (!animate) {
      return ;
    }

    boolean update = ((dragItem == null) && !folderHost.isActive()) || !folderHost.isOpened();
    if (update) {
      itemsDirty = true;
      setupContentDimensions(getItemCount());
      itemsDirty = false;
    } else {
      pendingLayout = true;
    }
  }

  /**
   * On success writes the found cell into info; on failure info is left unchanged.
   */
  protected boolean findCellFor(ItemInfo info) {
    int[] tmp = new int[2];
    boolean result = cellLayout.findCellForSpan(tmp, info.spanX, info.spanY);
    if (result) {
      info.cellX = tmp[0];
      info.cellY = tmp[1];
    }
    return result;
  }

  /**
   * Clears the destroyed flag, computes topOffset once, scrolls back to the top, restores the
   * title and applies any outstanding grid rebuild.
   */
  protected void onOpened() {
    destroyed = false;
    updateTopOffset();

    if (scrollView != null) {
      if (scrollView.getScrollY() != 0) {
        scrollView.scrollTo(0, 0);
      }
    }
    if (titleEditText != null) {
      titleEditText.setText(folderTitle);
    }

    if (itemsDirty || pendingLayout) {
      setupContentDimensions(getItemCount());

      pendingLayout = false;
      itemsDirty = false;
    }
  }

  /**
   * Asks the host's folder view for its open state; false when destroyed, without a host, or when
   * that view is not a FolderContainer.
   */
  public boolean isOpened() {
    if (destroyed) {
      return false;
    }

    if (folderHost == null) {
      return false;
    }
    View view = folderHost.getFolderObjView();
    if (view instanceof FolderContainer) {
      boolean result = ((FolderContainer) view).isOpened();
      return result;
    }
    return false;
  }

  /*
   * Releases all views and references.
   * The fields cleared here are not rebuilt afterwards.
   */
  public final void onDestroy() {
    destroyed = true;
    clearFocus();
    setBackgroundDrawable(null);
    topOffset = -1;

    // Items are removed through the host's list before removeAllViews; this needs the host to be a
    // FolderHostView2.
    if (cellLayout != null && folderHost != null) {
      ArrayList items = ((FolderHostView2) folderHost).getFolderItems();
      for (Iterator it = items.iterator(); it.hasNext();) {
        View v = (View) it.next();
        cellLayout.removeItemView(v);
      }
      cellLayout.removeAllViews();

      cellLayout.onDestroy();
    }

    if (titleEditText != null) {
      titleEditText.setFolder(null);
      titleEditText.setOnFocusChangeListener(null);
      titleEditText.setOnEditorActionListener(null);
    }

    if (scrollView != null) {
      scrollView.clearEdgeEffects();
    }

    itemList.clear();
    mLauncherEnv = null;

    folderHost = null;
    callbacks = null;

    cellLayout = null;
    titleEditText = null;
    scrollView = null;
    labelRow = null;
    footerView = null;

    inputMethodManager = null;
    folderInfo = null;
    dragItem = null;
    folderTitle = null;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the Done action commits the title and closes the keyboard; other actions go on to
    // default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      commitAndHideKeyboard();
      return true;
    }

    return false;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    scrollView = (FolderScrollView) findViewById(R.id.folder_scroll_view);
    cellLayout = (FolderCellLayout) findViewById(R.id.folder_cell_layout);
    titleEditText = (FolderEditText) findViewById(R.id.folder_text);
    labelRow = findViewById(R.id.folder_label_row);
    footerView = findViewById(R.id.folder_footer_editText);

    // Wires the child views together. The SettingsStore colours and typeface are applied first and
    // then overwritten by applyLabelStyle and applyLabelTypeface with the LauncherAppState values.
    cellLayout.setFolderOpenView(this);

    titleEditText.setFolder(this);
    titleEditText.setSelectAllOnFocus(true);
    titleEditText.setOnFocusChangeListener(this);
    titleEditText.setOnEditorActionListener(this);
    titleEditText.setInputType(titleEditText.getInputType()
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

    SettingsStore settings = SettingsStore.peekInstance();
    titleEditText.setTextColor(settings.getIconLabelTextColor());
    titleEditText.setShadowLayer(1, 1, 1, settings.getIconLabelTextShadowColor());
    titleEditText.setTypeface(settings.getTypeface());

    // clearLayout comes after the lookups because it needs cellLayout, and it sets topOffset to 0
    // so it is computed again.
    autoScroller = new FolderAutoScroller(scrollView);
    clearLayout();
    applyLabelStyle();
    applyLabelTypeface();
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if ((view == titleEditText) && (hasFocus)) {
      markEditing();
    }
  }

  /**
   * Places each visible child at the positions RelativeLayout computed, read through reflection
   * from its layout params, shifted down by t. Any reflection failure falls back to the normal
   * RelativeLayout layout for all children.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int count = getChildCount();
    // If bottom has grown by exactly the status bar height since the first layout, top and bottom
    // move down by that height again. Example: first bottom 1800, bar 60, new bottom 1860 gives
    // top plus 60 and bottom 1920.
    if ((mBottom > 0) && (mBottom != b)) {
      int statusHeight = getStatusBarHeight(getContext());
      if (mBottom == b - statusHeight) {
        b += statusHeight;
        t += statusHeight;
      }
    }
    try {
      for (int i = 0; i < count; i++) {
        View child = getChildAt(i);
        if (child.getVisibility() == View.GONE) {
          continue;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Field f = lp.getClass().getDeclaredField("mLeft");
        f.setAccessible(true);
        int left = f.getInt(lp);
        f = lp.getClass().getDeclaredField("mTop");
        f.setAccessible(true);
        int top = f.getInt(lp);
        f = lp.getClass().getDeclaredField("mRight");
        f.setAccessible(true);
        int right = f.getInt(lp);
        f = lp.getClass().getDeclaredField("mBottom");
        f.setAccessible(true);
        int bottom = f.getInt(lp);
        child.layout(left, t + top, right, t + bottom);
      }
    } catch (Exception e) {
      super.onLayout(changed, l, t, r, b);
    }

    if (mBottom == 0) {
      mBottom = b;
    }
  }

  /**
   * All events are swallowed while destroyed or locked. A touch-down outside the title and outside
   * dragBounds acts like Back, which means any such touch before a drag has started.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (destroyed || inputLocked) {
      return true;
    }

    boolean handled;
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      int x = (int) ev.getX();
      int y = (int) ev.getY();
      if ((!isPointOver(x, y, titleEditText)) && (!dragBounds.contains(x, y))) {
        handleBackPress();
        handled = true;
      } else {
        handled = super.onTouchEvent(ev);
      }
    } else {
      handled = super.onTouchEvent(ev);
    }
    return handled;
  }

  /**
   * Resets the grid and sets topOffset to 0 so updateTopOffset computes it again on the next open.
   */
  protected void clearLayout() {
    if (cellLayout != null) {
      cellLayout.resetLayout();
    }
    topOffset = 0;
  }

  public void markEditing() {
    editing = true;
  }

  public void commitAndHideKeyboard() {
    if (destroyed) {
      return ;
    }

    hideKeyboard();
    commitTitle(true);
    requestFocus();
  }

  /**
   * Ends any drag, refreshes the host, then calls onCloseEnd followed by onItemSelected. The host
   * and listener are held in locals so both calls still get them if a callback clears the fields.
   */
  public void onClosed() {
    if (destroyed) {
      return ;
    }

    if (dragItem != null) {
      stopDragScroll(dragItem);
      dragItem = null;
    }

    FolderContainer host = folderHost;
    FolderStateListener callbacks2 = callbacks;
    if (host != null) {
      host.refresh2();
    }
    if (callbacks2 != null) {
      callbacks2.onCloseEnd();
      callbacks2.onItemSelected(host);
    }

    if (scrollView != null) {
      // Drops any layer on the scroll view once closed, on API 11 and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        scrollView.setLayerType(View.LAYER_TYPE_NONE, null);
      }
      if (scrollView.getScrollY() != 0) {
        scrollView.scrollTo(0, 0);
      }
    }
  }

  /**
   * Stops reorder and auto-scroll before shrinking the scroll view back onto the icon over
   * animDuration.
   */
  public void animateClose() {
    if (inputLocked || destroyed) {
      return ;
    }

    if (!(getParent() instanceof DragLayer)) {
      return;
    }

    if (reorderTimer.isPending()) {
      reorderTimer.cancel();
    }
    if (autoScroller.isEnabled()) {
      autoScroller.setEnabled(false);
    }

    computeClosedTransform();
    ScreenAnimator anim = new ScreenAnimator(scrollView);
    anim.translationX(closedTranslationX).translationY(closedTranslationY)
      .scaleX(closedScaleX).scaleY(closedScaleY)
      .setDuration(animDuration)
      .setInterpolator(new DecelerateInterpolator());
    anim.addListener(new CloseAnimationListener(this));
    anim.start();
  }

  /**
   * Runs only while topOffset is not positive. It centres the label row with margins equal to half
   * the spare width plus the scroll view's edge padding, and sets the footer's top margin to that
   * half. topOffset becomes the footer's measured height with its padding plus that margin.
   */
  protected void updateTopOffset() {
    if (destroyed || topOffset > 0) {
      return ;
    }

    View parent = (View) getParent();
    if (parent != null) {
      int edge = (parent.getWidth() - cellLayout.getDesiredWidth()) / 2;
      int margin = scrollView.getEdgePadding() + edge;
      LayoutParams lp = (LayoutParams) labelRow.getLayoutParams();
      lp.setMargins(margin, lp.topMargin, margin, lp.bottomMargin);
      LayoutParams footerLp = (LayoutParams) footerView.getLayoutParams();
      footerLp.topMargin = edge;
      // Zero specs are unspecified measure specs, so the footer reports its natural height.
      footerView.measure(0, 0);
      topOffset = footerView.getMeasuredHeight() + footerView.getPaddingTop()
          + footerView.getPaddingBottom();
      topOffset = footerLp.topMargin + topOffset;
    }
  }

  /**
   * Marks the layout as pending before closing so the next onOpened or applyPendingLayout rebuilds
   * the grid.
   */
  public void animateCloseAndRelayout() {
    pendingLayout = true;
    animateClose();
  }
  
  protected void applyLabelStyle() {
    setLabelColor();
    setLabelShadowColor();
  }
  
  protected void applyLabelTypeface() {
    setLabelTypeface();
  }
  
  /**
   * Back first ends title editing; only when not editing does it close the folder.
   */
  void handleBackPress() {
    if (editing) {
      commitAndHideKeyboard();
      editing = false;
    } else {
      animateClose();
    }
  }
  
  public final void setCallbacks(FolderStateListener listener) {
    callbacks = listener;
  }

  /**
   * Takes the folder info from the tag on the host's folder view and shows its label; a null or
   * empty label gives a blank field.
   */
  public final void setFolderHost(FolderContainer host) {
    folderHost = host;
    folderInfo = (ItemInfo) host.getFolderObjView().getTag();

    folderTitle = host.getFolderLabel();
    if ((folderTitle != null) && (folderTitle.length() > 0)) {
      titleEditText.setText(folderTitle);
    } else {
      titleEditText.setText("");
    }
  }

  public final void setLauncherEnv(LauncherEnv3 env) {
    mLauncherEnv = env;
    cellLayout.setLauncherEnv(env);
  }
  
  /**
   * Field initializers run before the constructor body, so these callbacks exist before any drag
   * starts.
   */
  DelayedCallback reorderListener = new RelayoutCallback(this);
  DelayedCallback redrawCallback = new RedrawCallback(this);
  private OnLongClickListener mOnLongClickListener = new IconLongClickListener(this);

  /**
   * Finishes a drag in this folder. When the dropped item is the one being dragged from here, it
   * is returned to dragOriginCell, made visible and handed to the host at its row-major index.
   * Example: cell (1,2) with 3 columns gives index 7.
   */
  public void onDropItem(View dragView) {
    if (destroyed || dragItem == null) {
      return ;
    }

    scrollView.setBackgroundDrawable(null);
    pendingLayout = false;
    stopDragScroll(dragView);

    ItemInfo info = (ItemInfo) dragView.getTag();
    if (info == pendingItemInfo) {
      CellLayoutParams lp = (CellLayoutParams) dragItem.getLayoutParams();

      // The grid only needs rebuilding when the item was not already at its origin cell.
      itemsDirty = ((lp.cellX != dragOriginCell[0]) 
          || (lp.cellY != dragOriginCell[1]));

      info.cellX = (lp.cellX = dragOriginCell[0]);
      info.cellY = (lp.cellY = dragOriginCell[1]);

      dragItem.setVisibility(View.VISIBLE);

      FolderHostView2 fh = (FolderHostView2) folderHost;
      int index = lp.cellX + lp.cellY * cellLayout.getCountX();
      fh.addItem(dragItem, index, false);
      if (itemsDirty) {
        setupContentDimensions(getItemCount());
      }
    }

    // Every item is persisted whether or not the drop matched, and the drag state is cleared
    // afterwards.
    refreshItemLabels();
    dragItem = null;
    pendingItemInfo = null;
  }
}
