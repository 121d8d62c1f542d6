/*
 * A horizontal hotseat that holds up to six single-cell icons, placed in cells taken from
 * hotseatLayoutSpec, with the column count following the child count. During a drag, onAttach
 * removes the dragged icon and translates the rest back to their old spots. onDragLayout maps the
 * drag centre to gap indices and posts HotseatRelayoutTask, which opens a gap or shows a merge
 * effect. accepts and onRelease then either insert the icon at the gap or combine it with the icon
 * there. onDetach, onFinish and onRelease reset gapFrom and gapTo to -1 and set needsRelayout, so
 * the next layout clears the translations. updateItemPositions writes each child's index back to
 * its cellX.
 */
package com.oblaren.winguo.hybrid4.hotseat;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.base.ViewCollector2;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.hotseat.IconLayoutHotseat;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;
import com.oblaren.launchersupport.obj.OverlapListener;
import com.oblaren.launchersupport.utils.CellStateUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public final class LauncherHotseat2 extends Hotseat3 {

	/**
	 * Capacity: insertView refuses views at this count, isFull reports it, and getItemCount
	 * returns -1 for it.
	 */
	final int maxChildren = 6;
	/**
	 * Set by onAttach and cleared by onDetach and onCancel. While it is true, icons cannot start a
	 * new drag and onLayout skips its leftover-translation check.
	 */
	boolean dragging      = false;

	/**
	 * Index where the gap is currently open; -1 means no gap. It stays -1 when a drag enters a
	 * full hotseat.
	 */
	int gapFrom   = -1; 
	/**
	 * Index the drag points at, at most maxChildren - 1. When it differs from gapFrom, the drop
	 * target is a merge rather than an insert.
	 */
	int gapTo     = -1;
	/**
	 * True when no relayout task is pending. onDragLayout posts a task only while it is true.
	 */
	boolean relayoutReady    = true; 
	Rect dragRect            = new Rect();  

	IconLayoutHotseat hotseatLayoutSpec; 

	int columnCount = 0;

	/**
	 * The child currently showing a merge effect. closeOverlapEffect casts it to OverlapListener.
	 */
	View overlappingView; 
	View draggedView       = null; 

	private Runnable relayoutTask = new HotseatRelayoutTask(this); 

	private AnimatorSet overlapAnimator;

	/**
	 * Marks the folder made by combineViews, so that updateItemPositions skips one database write
	 * for it while its id is negative.
	 */
	private boolean hasNewFolder = false;
	private ItemInfo newFolderTag = null;

	private final View.OnLongClickListener longClickListener = new HotseatLongClickListener(this);

	/**
	  * 构造热区。
	  */
	public LauncherHotseat2(LauncherEnv3 env) {
		super(env);
	}

	/**
	 * Searches downward from spotPosition, or from the last index when spotPosition is out of
	 * range (as with -1), and returns the first empty index or -1. For example, with [A, null, B]
	 * and a spot of 2, it returns 1.
	 */
	private int findFreeSlot(View slots[], int spotPosition) {
		int lastPosition = slots.length - 1;
		int newPosition  = lastPosition;

		if (spotPosition <= lastPosition && spotPosition >= 0) {
			newPosition = spotPosition;
		}

		for (int j = newPosition; j >= 0; --j) {
			if (slots[j] == null) {
				return j;
			}
		}

		return -1;
	}

	/**
	 * When true, the next onLayout zeroes every child's translationX and then clears this flag.
	 */
	private boolean needsRelayout = false;

	/**
	 * Drops any pending relayout task and re-arms relayoutReady, so the next drag move can post a
	 * new one.
	 */
	private void clear() {
		removeCallbacks(relayoutTask);
		if (overlapAnimator != null && overlapAnimator.isRunning()) {
			overlapAnimator.cancel();
		}
		relayoutReady = true;
	}

	/**
	 * child1 is the icon at the gap and child2 is the dropped view. Two locked cells become a new
	 * folder: child1 leaves the hotseat, the folder view takes child1's cell at index gapTo, and
	 * both icons go to the folder.
	 */
	private void combineViews(View child1, View child2) {
		if (child1 instanceof FolderContainer) {
			ViewHelper.setTranslationX(child2, 0);
			((FolderContainer) child1).removeView(child2);
		} else if (CellStateUtils.areBothCellsLocked(child1, child2)) {
			onItemClicked(child1);

			FolderContainer folderContainer = getLauncherEnv().createOverlappingFolder();

			ItemInfo info1 = (ItemInfo) child1.getTag();

			View folderObjView = folderContainer.getFolderObjView();
			insertView(folderObjView, info1.cellX, info1.cellY, true, gapTo);
			requestLayout();

			folderContainer.removeView(child1);
			folderContainer.removeView(child2);

			// 将动画效果滤除掉
			ViewHelper.setTranslationX(child1, 0);
			ViewHelper.setTranslationX(child2, 0);

			newFolderTag = (ItemInfo) folderObjView.getTag();
			hasNewFolder = true;
		} else {
			// 无法合并时追加到末尾。
			gapFrom = gapTo = getChildCount();
			insertView(child2, gapFrom, 0, true, gapTo);
		}
	}

	final void closeOverlapEffect() {
		if (overlappingView != null) {
			OverlapListener listener = (OverlapListener) overlappingView;
			listener.onCloseOverlappingEffect();
			overlappingView = null;
		}
	}

	private void requestLayoutAll() {
		final int count = getChildCount();
		View view;
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			view.requestLayout();
			view.invalidate();
		}
	}

	/**
	 * Runs only with three or more children. It places views by cellX and gives up without changes
	 * if any cellX is out of range or if no free slot is left. For example, cellX values [0,0,1]
	 * place view1 in slot 0, which pushes view0 to slot 2, giving [view1, view2, view0]. Children
	 * are re-added only if some order changed.
	 */
	private void reorderChildren() {
		boolean needsLayout = false;

		final int count = getChildCount();

		if (count >= 3) {
			View slots[] = new View[count];
			for (int i = 0; i < count; ++i) {
				View v = getChildAt(i);
				ItemInfo info = (ItemInfo) v.getTag();

				int pos = info.cellX;
				if (pos < 0 || pos >= count) {
					return;
				}

				if (pos != i && !needsLayout) {
					needsLayout = true;
				}

				if (pos < count) {
					if (slots[pos] == null) {
						slots[pos] = v;
						continue;
					}
					View other = slots[pos];
					slots[pos] = v;
					v = other;
					int index = findFreeSlot(slots, pos - 1);
					if (index < 0) {
						return;
					}
					slots[index] = v;
				} else {
					int index = findFreeSlot(slots, -1);
					if (index < 0) {
						return;
					}
					slots[index] = v;
				}
			}

			if (needsLayout) {
				removeAllViews();
				for (View slot : slots) {
					addView(slot);
				}
			}
		}
	}

	/**
	  * @hide 设置热区栏目数。
	  */
	final void setHotseatCol(int col) {
		// Values of zero or less are ignored, so the previous cell count stays.
		if (col > 0) {
			hotseatLayoutSpec.setCellCount(col);
			hotseatLayoutSpec.refresh();
		}
	}

	@Override
	public void onItemClicked(View view) {
		if (columnCount != (getChildCount() - 1)) {
			columnCount = getChildCount() - 1;
			setHotseatCol(columnCount);
		}

		removeView(view);
		view.setOnLongClickListener(null);

		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onDetachedFromBinder();
		}
	}

	@Override
	public boolean onItemLongClicked(View view) {
		onItemClicked(view);

		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onDestroy();
		}

		return true;
	}

	@Override
	public boolean onItemDragStarted(View view) {
		onItemClicked(view);

		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onTrash();
		}

		return true;
	}

	@Override
	public void onDragLayout(Rect rect, int cellX, int cellY, int spanX, int spanY, View dragView, boolean dataChanged) {
		if (dataChanged || dragView == null) { 
			return;
		}

		final int childCount = getChildCount();

		if (childCount == 0) {
			return;
		}

		Object tag = dragView.getTag();
		if (tag == null) {
			return;
		}

		int cellSpanX = ((ItemInfo) tag).spanX;
		int cellSpanY = ((ItemInfo) tag).spanY;
		if (cellSpanX > 1 || cellSpanY > 1) {
			return;
		}

		int l = rect.left;
		int r = rect.right;
		dragRect = new Rect(rect);

		int centerX = (l + r) / 2;
		int x = centerX;
		int width = getMeasuredWidth();

		if (x > width) {
			x = width;
		}

		if (x < 0) {
			x = 0;
		}

		int space = getMeasuredWidth();
		int positionCount = 0;
		if (childCount >= maxChildren) {
			positionCount = maxChildren - 1;
		} else {
			positionCount = childCount;
		}
		int newPosition = (x * (positionCount + 1)) / space;
		if (newPosition > positionCount) {
			newPosition = positionCount;
		}

		// The first move opens gapFrom at the same index, but not when the hotseat is full, so
		// full hotseats never shift.
		if (gapFrom == -1 && childCount < maxChildren) {
			gapFrom = newPosition;
			gapTo   = newPosition; 
		} else {
			gapTo = newPosition;
		}

		this.draggedView = dragView;

		// At most one task is pending. Moves made in between only update gapTo, dragRect and
		// draggedView, which the task reads when it runs.
		if (relayoutReady) {
			relayoutReady = false;

			postDelayed(relayoutTask, 150);
		}
	}

	@Override
	public final void bindData(ViewCollector2 coll) {
		coll.setTarget(this);

		final int count = getChildCount();
		View view;
		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);
			coll.collect(view);

			// 设置文件夹图标的隐藏表。
			if (view instanceof FolderContainer) {
				((FolderContainer) view).setItemFilter(coll);
			}
		}

		coll.clearTarget(this); 
	}

	/**
	 * @param view 将 view 添加到热区。容量溢出时返回 false。
	 */
	public final boolean insertView(View view, int cellX, int cellY, boolean updateInDb, int pos) {
		if (getChildCount() >= maxChildren) {
			return false;
		}

		ItemInfo info = (ItemInfo) view.getTag();

		if (columnCount != (getChildCount() + 1)) {
			columnCount = getChildCount() + 1;
			setHotseatCol(columnCount);
		}

		int index = pos > getChildCount() ? getChildCount() : pos;

		addView(view, index);

		if (updateInDb) {
			info.parentFolder = -1;
			info.container    = -1;
			info.cellX        = cellX;
			info.cellY        = cellY;
			info.updateInDb(getContext());
		}

		view.setOnLongClickListener(longClickListener);

		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onAttachedToBinder();
		}

		return true;
	}

	@Override
	public boolean addItem(View view, boolean save) {
		ItemInfo info = (ItemInfo) view.getTag();

		boolean ok = insertView(view, info.cellX, info.cellY, save, info.cellX);

		reorderChildren();

		return ok;
	}

	@Override
	public boolean onDropAt(View view, int column) {
		ItemInfo info = (ItemInfo) view.getTag();
		info.cellX    = column;

		addItem(view, true);
		return true;
	}

	@Override
	public void onCancel() {
		dragging = false;
		updateItemPositions();
	}

	@Override
	public boolean isActive() {
		return dragging;
	}

	@Override
	public void onFinish() {
		closeOverlapEffect();
		clear();

		needsRelayout = true;

		final int count = getChildCount();
		if (count != columnCount) {
			columnCount = count;
			setHotseatCol(columnCount);
		}
		requestLayout();
		invalidate();

		gapFrom = -1;
		gapTo   = -1;

		requestLayoutAll();
	}

	@Override
	public int getItemCount() {
		// -1 signals a full hotseat.
		return isFull() ? -1 : getChildCount();
	}

	/**
	  * @hide 热区是否已满。
	  */
	public boolean isFull() {
		return getChildCount() >= maxChildren;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		columnCount = getChildCount();
		setHotseatCol(columnCount);
	}

	@Override
	public final void onDestroy() {
		final int count = getChildCount();
		View view;

		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);

			if (view instanceof ItemLifecycleListener) {
				((ItemLifecycleListener) view).onDestroy();
			}
		}

		removeAllViews();
		hotseatLayoutSpec = null;

		super.onDestroy();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (hotseatLayoutSpec == null) {
			return;
		}

		final int childCount = getChildCount();
		if (childCount <= 0) { return; }

		if (!dragging) {
			View checkedChild    = getChildAt((childCount - 1) / 2);
			float checkedChildTX = ViewHelper.getTranslationX(checkedChild);

			if (checkedChildTX != 0) {
				needsRelayout = true;
			}
		}

		if (columnCount != childCount) {
			columnCount = childCount;
			setHotseatCol(columnCount);
		}

		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);

			int x = hotseatLayoutSpec.getCellLeft(i);
			int y = hotseatLayoutSpec.getStartX();

			if (needsRelayout) {
				ViewHelper.setTranslationX(view, 0);
			} 
			view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
		}

		if (needsRelayout) {
			needsRelayout = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (hotseatLayoutSpec == null) {
			return;
		}

		final int childCount = getChildCount();

		hotseatLayoutSpec.setAvailableWidth(getMeasuredHeight(), 0, 0);
		hotseatLayoutSpec.setCellCount(childCount);
		hotseatLayoutSpec.refresh();

		if (childCount <= 0) { return; }

		for (int i = 0; i < childCount; i++) { 
			View view = getChildAt(i);
			final int specWidth  = MeasureSpec.makeMeasureSpec(hotseatLayoutSpec.getItemWidth(), MeasureSpec.EXACTLY);
			final int specHeight = MeasureSpec.makeMeasureSpec(hotseatLayoutSpec.getSlotWidth(), MeasureSpec.EXACTLY);
			view.measure(specWidth, specHeight);
		}
	}

	@Override
	public void onPreferenceChanged(PreferenceFlags flags) {
		final int count = getChildCount();
		View view;

		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);
			if (view instanceof PreferenceListener) {
				((PreferenceListener) view).onPreferenceChanged(flags);
			}
		}

		if (flags.needsUpdate()) {
			requestLayout();
			invalidate();
		}
	}

	@Override
	public void onPrepareChangePreference(PreferenceFlags flags) {
		final int count = getChildCount();
		View view;

		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);
			if (view instanceof PreferenceListener) {
				((PreferenceListener) view).onPrepareChangePreference(flags);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event); 

		return true;
	}

	/**
	 * @hide 保证每个 item 有一个正确的位置。
	 * 因为有可能出现重复位置、位置越界的 item。
	 * <br><br>
	 * 该方法允许不连续存放，即允许空格。
	 */
	public void setupViews() {
		final int count = getChildCount();
		if (count <= 0) { return; }

		View slots[] = new View[count]; 

		View illposeds[] = new View[count];
		int  illCount = -1;

		View view;

		for (int i = 0; i < count; ++i) {
			view = getChildAt(i);

			ItemInfo info = (ItemInfo) view.getTag();
			// Items whose cell is out of range or already taken are placed later into the first
			// empty slots, in reverse discovery order, and get their cellX rewritten.
			if (info.cellX < 0 || info.cellX >= count || slots[info.cellX] != null) { 
				illposeds[++illCount] = view;
				continue;
			}

			slots[info.cellX] = view;
		}

		while (illCount >= 0) {
			view = illposeds[illCount--];

			for (int i = 0; i < count; ++i) {
				if (slots[i] == null) {
					slots[i] = view;

					ItemInfo info = (ItemInfo) view.getTag();
					info.cellX = i;

					break;
				}
			}
		}

		removeAllViews();
		for (View slot : slots) {
			if (slot != null) {
				addView(slot);
			}
		}
	}

	/**
	 * @hide 根据排列更新位置表。
	 */
	public void updateItemPositions() {
		final int childCount = getChildCount();
		ItemInfo info;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			info = (ItemInfo) child.getTag();

			if (info.cellX != i) {
				info.cellX = i;
				if (hasNewFolder && info == newFolderTag && info.id < 0) {
					hasNewFolder = false;
					newFolderTag = null;
				} else {
					info.updateInDb(getContext());
				}
			}
		}
	}

	public final void setHotseatLayoutSpec(IconLayoutHotseat p) {
		hotseatLayoutSpec = p;
	}

	@Override
	public void onAttach(View view) {
		dragging = true;

		final int count = getChildCount();

		int[] lefts = new int[count];

		int viewPosition = -1;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (view == child) {
				gapFrom      = i;
				gapTo        = i;
				viewPosition = i;
			}

			lefts[i] = child.getLeft();
		}

		onItemClicked(view);

		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

		requestLayout();
		measure(w, h);
		layout(getLeft(), getTop(), getRight(), getBottom());

		final int newCount = getChildCount();
		View child;
		for (int i = 0; i < newCount; i++) {
			child = getChildAt(i);
			if (i < viewPosition) {
				ViewHelper.setTranslationX(child, lefts[i] - child.getLeft());
			} else {
				ViewHelper.setTranslationX(child, lefts[i + 1] - child.getLeft());
			}
		}
	}

	@Override
	public void onDetach(View view) {
		dragging = false;

		closeOverlapEffect();
		needsRelayout = true;

		addItem(view, false);
		requestLayout();
		clear();

		gapFrom = -1;
		gapTo   = -1;
	}

	@Override
	public boolean accepts(View view) {
		int col = 0;

		ItemInfo info = (ItemInfo) view.getTag();
		if (info.spanX > 1 || info.spanY > 1) { 
			return false;
		}

		if (gapTo == -1 && getChildCount() > 0) {
			return false;
		}

		if (gapFrom != gapTo) {
			col = gapTo;
			if (gapTo > gapFrom && gapFrom != -1) {
				col--;
			}

			View child = getChildAt(col);

			if (child instanceof FolderContainer) {
				return ((FolderContainer) child).canDrop(view);
			} else {
				if (!CellStateUtils.areBothCellsLocked(child, view)) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void onRelease(View view) {
		clear(); 

		view.setVisibility(View.VISIBLE);

		closeOverlapEffect();
		needsRelayout = true;

		int col = 0;
		if (gapFrom == gapTo) {
			if (gapFrom == -1) {
				col     = 0;
				gapFrom = 0;
				gapTo   = 0;
			} else {
				col = gapFrom;
			}

			insertView(view, col, 0, true, gapTo);
		} else {
			if (gapTo > gapFrom && gapFrom != -1) {
				gapTo--;
			}

			View child = getChildAt(gapTo);

			closeOverlapEffect();
			combineViews(child, view);
		}

		gapFrom = -1;
		gapTo   = -1;

		if (columnCount != getChildCount()) {
			columnCount = getChildCount();
			setHotseatCol(columnCount);
		}

		updateItemPositions();

		requestLayoutAll();
	}
}
