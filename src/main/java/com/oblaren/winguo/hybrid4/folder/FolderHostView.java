/*
 * A desktop folder icon that holds up to 60 items as FolderItem entries, draws a box icon with up
 * to nine item previews, and on click asks the launcher environment to open it. Adding an item
 * with remap gives it the next slot in a three-column grid and saves it under the folder's id.
 * Dragging, trashing or merging can leave one item or none, which triggers dismiss; while the
 * folder is open, that request is only recorded. Trash and destroy pass on to item views that
 * implement Overlappable before the folder releases its drawable, list and tag.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.util.text.LabelResolver;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.folder.Folder;
import com.oblaren.launchersupport.folder.FolderItem;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.OverlapTarget;
import com.oblaren.launchersupport.obj.Overlappable;
import com.oblaren.launchersupport.obj.Trashable;
import com.oblaren.launchersupport.preference.PreferenceChange;
import com.oblaren.launchersupport.preference.PreferenceListener;
import com.oblaren.launchersupport.utils.IconDrawingHelper;
import com.oblaren.launchersupport.utils.IconView2;
import com.oblaren.launchersupport.utils.ViewUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 桌面Folder视图。
 *
 */
public final class FolderHostView extends IconView2
    implements View.OnClickListener, Folder, Overlappable, OverlapTarget, FolderHost {

  // ---------------------- fields
  private final ArrayList folderItems = new ArrayList(60);     //cache all folderitems

  /**
   * The view taken out by startDragItem. It is non-null while a drag from this folder is in
   * progress, is checked in completeDragItem, and is cleared when the drag completes or is
   * cancelled.
   */
  private View pendingRemovedView;
  /**
   * Set by dismiss when the folder is open, instead of dismissing at once; it is read here only
   * through isDismissPending.
   */
  private boolean dismissPending;
  /**
   * Set by trashItem when items remain, so the next onFolderOpened re-sorts the grid and saves the
   * new positions.
   */
  private boolean needsReindex;
  //文件夹是否正处于overlap,缺省是没有处于overlapping的啦
  private boolean mIsOverLapping = false;

  private Drawable folderBoxDrawable;

  private boolean opened = false;

  boolean initialized = false;

  // ---------------------- public constructor
  /**
   * 构造文件夹视图。
   *
   */
  public FolderHostView(LauncherEnv2 launcherEnv, ItemInfo itemInfo) {
    super(launcherEnv);

    setTag(itemInfo);
    setOnClickListener(this);
    // This must come after setTag, because setFolderLabel returns early when there is no ItemInfo
    // tag.
    setFolderLabel(itemInfo.customLabel);
    // The box icon is set only when a launcher environment is available.
    loadBoxDrawable();
  }

  // ---------------------- implement methods

  @Override
  public View getFolderObjView() {
    return this;
  }

  @Override
  public String getFolderLabel() {
    return getOriLabel();
  }

  @Override
  public void setFolderLabel(String title) {
    final ItemInfo itemInfo = (ItemInfo) getTag();
    if (itemInfo == null) {
      return;
    }

    // A null or empty title falls back to the stored title, resolved through LabelResolver; the
    // stored title is used unchanged if resolving yields null. With no stored title, the label is
    // left as it is.
    if (title == null || title.length() <= 0) {
      if (itemInfo.title != null) {
        String newTitle = LabelResolver.resolve(getContext(), itemInfo.title);
        if (newTitle == null) {
          newTitle = itemInfo.title;
        }
        setLabel(newTitle);
      }
    }
    else {
      setLabel(title);
    }
  }

  @Override
  public boolean isEmpty() {
    return folderItems.isEmpty();
  }

  public boolean isFull() {
    // The limit of 60 matches the list's initial capacity and the merge check in canAcceptItem.
    return folderItems.size() >= 60;
  }

  @Override
  public ArrayList getFolderItems() {
    return folderItems;
  }

  @Override
  public View findItemView(int id) {
    Iterator iterator;
    FolderItem folderItem;
    for (iterator = folderItems.iterator(); iterator.hasNext();) {
      folderItem = (FolderItem) iterator.next();
      final ItemInfo itemInfo = (ItemInfo) (((View) folderItem.itemView).getTag());
      if (itemInfo.id == id) {
        return (View) folderItem.itemView;
      }
    }

    return null;
  }

  @Override
  public boolean acceptDroppedItem(View droppedItem) {
    return canAcceptItem(droppedItem, true);
  }

  @Override
  public void addDroppedItem(View droppedItem) {
    ItemInfo folderInfo = (ItemInfo) getTag();

    // Merging another folder moves each of its items here with remap, so they take the next grid
    // slots. The source list is cleared before its onTrash runs, so the moved items are not
    // trashed along with it.
    if ((droppedItem instanceof FolderHostView)) {
      FolderHostView folder = (FolderHostView) droppedItem;

      Iterator iterator = folder.folderItems.iterator();
      while (iterator.hasNext()) {
        FolderItem folderItem = (FolderItem) iterator.next();
        appendItem((View) folderItem.itemView, true);
      }
      folder.folderItems.clear();
      folder.onTrash();
    }
    else {
      appendItem(droppedItem, true);
    }
  }

  @Override
  public final boolean appendItem(View itemView, boolean remap) {
    return addItem(itemView, folderItems.size(), remap);
  }

  /**
   * Returns false with no change if ViewUtils refuses the view. With remap, the cell comes from
   * the current item count even when index is not at the end; for example, 7 items gives cell (1,
   * 2). Screen is set to -1, and the container is set to the folder's id, before saving.
   */
  public final boolean addItem(View itemView, int index, boolean remap) {
    final ItemInfo folderInfo = (ItemInfo) getTag();
    final ItemInfo itemInfo = (ItemInfo) itemView.getTag();

    if (!ViewUtils.canAddToFolder(itemView)) {
      return false;
    }

    if (remap) {
      final int folderItemsNum = folderItems.size();
      int[] cellXY = gridPositionOf(folderItemsNum);
      itemInfo.cellX = cellXY[0];
      itemInfo.cellY = cellXY[1];
      itemInfo.screen = -1;
      itemInfo.container = folderInfo.id;
      itemInfo.containerType = 1;

      itemInfo.saveToContainer(getContext(), folderInfo);
    }

    folderItems.add(index, new FolderItem(itemView));
    return true;
  }

  @Override
  public void startDragItem(View itemView) {
    // The view is remembered before it is removed, so completeDragItem can tell whether the one
    // remaining item is the dragged one.
    pendingRemovedView = itemView;
    removeItemView(itemView);
  }

  @Override
  public void cancelDragItem(View itemView) {
    // The item goes back at the end without remap, so its saved cell is not rewritten.
    appendItem(itemView, false);
    invalidate();
    pendingRemovedView = null;
  }

  @Override
  public void completeDragItem() {
    // An empty folder is dismissed. With exactly one item, the folder is dismissed unless that
    // item is the dragged view, in which case it is only redrawn. Larger folders are left as they
    // are.
    if (folderItems.isEmpty()) {
      dismiss();
    }
    else if (folderItems.size() == 1) {
      if (((FolderItem) folderItems.get(0)).itemView != pendingRemovedView) {
        dismiss();
      }
      else {
        invalidate();
      }
    }
    pendingRemovedView = null;
  }

  @Override
  public void refresh() {
    invalidate();
  }

  @Override
  public void prepareToDismiss() {
    // Hides the icon and registers this folder with the environment; cancelDismiss shows it again
    // as long as it still has a tag.
    setVisibility(View.GONE);
    invalidate();

    LauncherEnv2 launcherEnv = getLauncherEnv();
    if (launcherEnv != null) {
      launcherEnv.setPreparingToDismiss(this);
    }
  }

  @Override
  public void cancelDismiss() {
    ItemInfo itemInfo = (ItemInfo) getTag();
    if (itemInfo != null) {
      setVisibility(View.VISIBLE);
      invalidate();
    }
  }

  @Override
  public boolean isDismissPending() {
    return dismissPending;
  }

  @Override
  public LinkedList takeAllItemViews() {
    // An empty folder returns null, not an empty list. Otherwise the views are handed over in list
    // order and the folder is left empty, with no database change.
    if (isEmpty()) {
      return null;
    }

    LinkedList itemViews = new LinkedList();
    Iterator iterator = folderItems.iterator();
    while (iterator.hasNext()) {
      FolderItem folderItem = (FolderItem) iterator.next();
      itemViews.add(folderItem.itemView);
    }
    folderItems.clear();
    return itemViews;
  }

  @Override
  public void onFolderOpened() {
    opened = true;
    invalidate();

    // Deferred work from trashItem: re-sort and renumber the cells, then write each item's new
    // position to the database.
    if (needsReindex) {
      reindexItems(folderItems);
      recycleItemTags(folderItems);
    }
  }

  @Override
  public void onFolderClosed() {
    opened = false;
    invalidate();
  }

  @Override
  public boolean isOpened() {
    return opened;
  }

  @Override
  public void reorderItems(boolean remap) {
    // The remap flag is not used here. Cells are recomputed in memory only and are not saved.
    reindexItems(folderItems);
    invalidate();
  }

  @Override
  public boolean isDraggingItem() {
    return pendingRemovedView != null;
  }

  // ---------------------- override methods

  @Override
  protected void onDraw(Canvas canvas) {
    ItemInfo itemInfo = (ItemInfo) getTag();
    if (itemInfo == null) {
      return;
    }

    LauncherEnv2 mLauncherEnv2 = getLauncherEnv();
    final IconDrawingHelper iconDrawingHelper = mLauncherEnv2.getIconDrawingHelper();

    // When isLabelHidden returns true, label drawing is turned off.
    final boolean displayLabel = itemInfo.isLabelHidden();
    if (!displayLabel) {
      setDrawLabel(true);
    }
    else {
      setDrawLabel(false);
    }

    // While an item overlaps the folder, the box icon is left out and the helper draws the overlap
    // effect over the rest of the view.
    if (!mIsOverLapping) {
      setDrawIcon(true);
      super.onDraw(canvas);
    }
    else {
      setDrawIcon(false);
      super.onDraw(canvas);
      iconDrawingHelper.drawOverlappingEffect(canvas);
    }

    // Previews come only from Trashable items with a non-null drawable. Each is placed by how many
    // have been drawn so far, not by list position, so skipped items leave no gaps.
    if (!folderItems.isEmpty()) {
      int index = 0;

      for (Iterator iterator = folderItems.iterator(); iterator.hasNext(); ) {
        FolderItem folderItem = (FolderItem) iterator.next();

        if (!(folderItem.itemView instanceof Trashable)) {
          continue;
        }

        Trashable trashable = (Trashable) folderItem.itemView;
        Drawable drawable = trashable.getPrevIconInFolder();
        if (drawable!=null) {
          Rect rect = iconDrawingHelper.getFolderPreviewBounds(index);
          drawable.setBounds(rect);
          drawable.draw(canvas);
          // index counts the previews drawn. After the ninth, index becomes 9, 9 + 1 > 9 holds,
          // and drawing stops.
          if (++index + 1 > 9) {
            return;
          }
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Clicks while the folder is open are ignored; opening is handed to the launcher environment.
    if (!opened) {
      LauncherEnv2 launcherEnv = getLauncherEnv();
      if (launcherEnv != null) {
        launcherEnv.openFolder(this);
      }
    }
  }

  @Override
  public void onDestroy() {
    Iterator iterator;
    FolderItem folderItem;

    iterator = folderItems.iterator();
    while (iterator.hasNext()) {
      folderItem = (FolderItem) iterator.next();
      // Only item views that implement Overlappable are destroyed; innerDestroy then clears the
      // list itself.
      if (folderItem.itemView instanceof Overlappable) {
        ((Overlappable) folderItem.itemView).onDestroy();
      }
    }

    // 释放私有资源
    innerDestroy();
  }

  @Override
  public void onPreferenceChanged(PreferenceChange change) {
    Iterator iterator = this.folderItems.iterator();
    while (iterator.hasNext()) {
      FolderItem folderItem = (FolderItem) iterator.next();
      if ((folderItem.itemView instanceof PreferenceListener)) {
        ((PreferenceListener) folderItem.itemView).onPreferenceChanged(change);
      }
    }
    // Items are notified before the folder's own handling in the superclass.
    super.onPreferenceChanged(change);
  }

  // 启动150ms的动画
  @Override
  public void runFolderAnimation() {
    // Animates from 0 to 1 over 150 ms; what happens on the animation's events is left to
    // FolderAnimatorListener.
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
    valueAnimator.setDuration(150);
    valueAnimator.addListener(new FolderAnimatorListener(this));
    valueAnimator.start();
  }

  @Override
  public final void onShowOverlappingEffect(View v) {
    mIsOverLapping = true;
    invalidate();
  }

  @Override
  public final void onCloseOverlappingEffect() {
    mIsOverLapping = false;
    invalidate();
  }

  @Override
  public boolean onAcceptOverlapping(View itemView) {
    // Overlapping is accepted by the same rules as a drop, but no toast is shown.
    return canAcceptItem(itemView, false);
  }

  @Override
  public void onTrash() {
    // 先销毁文件夹中的items
    Iterator iterator = folderItems.iterator();
    while (iterator.hasNext()) {
      FolderItem folderItem = (FolderItem) iterator.next();
      if (folderItem.itemView instanceof Overlappable) {
        ((Overlappable) folderItem.itemView).onTrash();
      }
    }

    // 移除Folder本身
    final ItemInfo itemInfo = (ItemInfo) getTag();
    // Items are trashed first, while the list still holds them. The folder row is deleted next,
    // and innerDestroy clears the list and tag last.
    itemInfo.deleteFromDatabase(getContext());

    // 销毁Folder本身
    innerDestroy();
  }

  @Override
  public void onBindToScreen(int screen) {

  }

  @Override
  public void onUnbindFromScreen() {

  }

  // ---------------------- public methods
  /**
   * 释放旧有资源，同时装载新的对象，然后setIcon。
   *
   */
  @Override
  public final void updateIcon() {
    loadBoxDrawable();
    super.updateIcon();
  }

  public void removeItemView(View itemView) {
    Iterator iterator;
    FolderItem folderItem;
    for (iterator = folderItems.iterator(); iterator.hasNext();) {
      folderItem = (FolderItem) iterator.next();
      if (folderItem.itemView == itemView) {
        folderItems.remove(folderItem);
        break;
      }
    }
  }

  @Override
  public boolean trashItem(int id) {
    Iterator iterator1;
    FolderItem folderItem1;
    boolean ret = false;

    iterator1 = this.folderItems.iterator();
    while (iterator1.hasNext())
    {
      folderItem1 = (FolderItem)iterator1.next();
      // The first item whose tag id matches is handled, and the loop then ends.
      Object localObject = (ItemInfo)((View)folderItem1.itemView).getTag();
      if (((ItemInfo)localObject).id != id) {
        continue;
      }
      localObject = getLauncherEnv();
      // The environment is told about the trashed item only while the folder is open.
      if (isOpened()) {
        ((LauncherEnv2)localObject).trashFolderItem(this, folderItem1);
      }
      if ((folderItem1.itemView instanceof Overlappable)) {
        ((Overlappable)folderItem1.itemView).onTrash();
      }
      this.folderItems.remove(folderItem1);
      // If one item or none is left, the folder is dismissed. Otherwise the cells are renumbered
      // later, when the folder next opens.
      if (this.folderItems.size() <= 1) {
        dismiss();
      }
      else {
        this.needsReindex = true;
        invalidate();
      }
      ret = true;
      break;
    }

    return ret;
  }

  /**
   * Unlike trashItem, this only destroys the item view and drops it from the list: no database
   * change, no dismiss and no reindex.
   */
  @Override
  public boolean destroyItem(int id) {
    Iterator iterator;
    FolderItem folderItem;
    boolean ret = false;

    iterator = this.folderItems.iterator();
    while (iterator.hasNext())
    {
      folderItem = (FolderItem)iterator.next();
      ItemInfo localObject = (ItemInfo)((View)folderItem.itemView).getTag();
      if (((ItemInfo)localObject).id != id) {
        continue;
      }
      if ((folderItem.itemView instanceof Overlappable)) {
        ((Overlappable)folderItem.itemView).onDestroy();
      }
      this.folderItems.remove(folderItem);
      ret = true;
      break;
    }

    return ret;
  }

//---------------------------------------private methods-----------------------------------------

  private static int[] gridPositionOf(int indexInCollection) {
    // Three columns, filled row by row: index 7 gives x = 7 % 3 = 1 and y = 7 / 3 = 2.
    int x = indexInCollection % 3;
    int y = indexInCollection / 3;
    return new int[] { x, y };
  }

  private void dismiss() {
    // An open folder only records the request. A closed folder asks the environment to dismiss it,
    // and nothing happens if there is no environment.
    if (isOpened()) {
      dismissPending = true;
      return;
    }

    LauncherEnv2 mLauncherEnv2 = getLauncherEnv();
    if (mLauncherEnv2 == null) {
      return;
    }

    mLauncherEnv2.dismissFolder(this);
  }


  @SuppressWarnings("unchecked")
  protected void reindexItems(ArrayList folderItems) {
    int count = folderItems.size();
    // The number of columns in use (the largest cellX plus one) is passed to the comparator; for
    // example, cells with x up to 2 give 3.
    int cellMaxX = 0;
    for (int i = 0; i < count; ++i) {
      final FolderItem folderItem = (FolderItem) folderItems.get(i);
      final ItemInfo folderItemInfo = (ItemInfo) (((View) folderItem.itemView).getTag());
      if (folderItemInfo.cellX > cellMaxX) {
        cellMaxX = folderItemInfo.cellX;
      }
    }

    // 强制排列
    Collections.sort(folderItems, new FolderItemComparator(this, cellMaxX + 1));

    // After the in-place sort, cells are reassigned densely in list order, which closes gaps left
    // by removed items. These values stay in memory until recycleItemTags saves them.
    for (int i = 0; i < count; ++i) {
      final int[] cellXY = gridPositionOf(i);
      final FolderItem folderItem = (FolderItem) folderItems.get(i);
      final ItemInfo folderItemInfo = (ItemInfo) (((View) folderItem.itemView).getTag());
      folderItemInfo.cellX = cellXY[0];
      folderItemInfo.cellY = cellXY[1];
    }
  }

  private final void loadBoxDrawable() {
    // The old drawable's callback is cleared first so it no longer points back to a view. The new
    // drawable is sized by the icon helper before it becomes the icon.
    releaseBoxDrawable();

    LauncherEnv2 mLauncherEnv2 = getLauncherEnv();
    if (mLauncherEnv2 == null) {
      return;
    }

    folderBoxDrawable = mLauncherEnv2.getThemeImageManager().loadDrawable(getContext(), "winguo_theme_folder_box");
    mLauncherEnv2.getIconDrawingHelper().applyIconBounds(folderBoxDrawable);
    setIcon(folderBoxDrawable);
  }

  // 释放文件夹资源
  private final void releaseBoxDrawable() {
    if (folderBoxDrawable != null) {
      folderBoxDrawable.setCallback(null);
      folderBoxDrawable = null;
    }
  }

  // 销毁内部资源
  @Override
  public final void innerDestroy() {
    // 释放Icon等私有资源
    releaseBoxDrawable();

    // Clearing the list drops the references to the item views without destroying them; onDestroy
    // and onTrash handle the items before calling this.
    folderItems.clear();

    // 先清空Folder本身的Tag
    setTag(null);

    super.innerDestroy();
  }

  private void recycleItemTags(ArrayList itemViewInfos) {
    for (int i = 0; i < itemViewInfos.size(); i++) {
      final FolderItem item = (FolderItem) itemViewInfos.get(i);
      if (item == null || item.itemView == null) {
        continue;
      }

      final ItemInfo itemInfo = (ItemInfo) item.itemView.getTag();

      if (itemInfo != null) {
        // Entries with a null item, view or tag are skipped; every other item's current state is
        // written to the database.
        itemInfo.updateInDatabase(getContext());
      }
    }
  }

  // Return whether the passed item can be accepted to this folder. For
  // common item it is always ok, but for folder item it depends on the new
  // folder's size. Besides, a few toasts are also shown in this method.
  private final boolean canAcceptItem(View view, boolean showToast) {
    boolean canAccept = true;
    final Context context = getContext();

    // A single item is refused once the folder holds 60. A folder is refused only if the combined
    // count exceeds 60: 40 plus 20 is accepted, 40 plus 21 is not. Folders skip the ViewUtils
    // check, and the toasts appear only when showToast is true.
    if (!(view instanceof FolderHostView)) {
      if (isFull()) {
        canAccept = false;
        if (showToast) {
          Toast.makeText(context, 2131231177, Toast.LENGTH_SHORT).show();
        }
      }
      else {
        canAccept = ViewUtils.canAddToFolder(view);
      }
    }
    else {
      FolderHostView folder = (FolderHostView) view;
      if (folderItems.size() + folder.folderItems.size() > 60) {
        canAccept = false;
        if (showToast) {
          Toast.makeText(context, 2131231178, Toast.LENGTH_SHORT).show();
        }
      }
    }

    return canAccept;
  }
}
