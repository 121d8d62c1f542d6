/*
 * Shows a launcher folder as an icon that holds up to 99 item views, draws at most nine of their
 * previews onto itself, and owns the expanded view that lists them. Items enter through addItem,
 * which takes only views whose cell is locked and, when saving, places them in a three-column
 * grid. They leave through removeItem, getItems and the drag callbacks, and the open view is
 * updated at each change. The launcher environment drives opening and dismissal, while binder
 * attach and detach supply the layout specs that onDraw depends on.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.base.ViewCollector2;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;
import com.oblaren.launchersupport.obj.OverlapListener;
import com.oblaren.launchersupport.obj.PrevIconProvider;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.IconView3;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;
import com.oblaren.launchersupport.utils.CellStateUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import com.oblaren.winguo.hybrid4.R;

public final class FolderHostView2 extends IconView3
		implements
			View.OnClickListener,
			FolderContainer,
			ItemLifecycleListener,
			OverlapListener,
			Refreshable {
	/**
	 * Holds the item views in display order; its size is checked against the 99-item limit in
	 * isFull and canAcceptView.
	 */
	private final ArrayList	folderItems		= new ArrayList(99);

	/**
	 * Expanded folder view, created in the constructor and kept in step with folderItems;
	 * innerDestroy sets it to null.
	 */
	private FolderOpenView	openView;
	/**
	 * Item taken out by onAttach during a drag; while it is non-null the folder counts as active,
	 * and onCancel uses it to decide on dismissal.
	 */
	private View			pendingView;
	/**
	 * dismissed records a dismissal requested while the folder was open and is what canAcceptDrop
	 * reports; trashed is set once an item is dragged out, so showFolder re-sorts and saves the
	 * remaining items.
	 */
	private boolean			dismissed, trashed;
	private Drawable		iconDrawable;

	/**
	 * Preview rectangles from the folder layout spec, chosen for hotseat or screen in
	 * onAttachedToBinder; onDraw indexes up to nine of them.
	 */
	private Rect[]			cellRects;

	private IconLayout mIconSizeSpec;
	/**
	 * True while another item hovers over this folder, which makes onDraw draw the folder box in
	 * place of the icon.
	 */
	private boolean			mIsOverLapping	= false;
	private boolean			opened			= false;

	boolean					dirty			= false;

	public FolderHostView2(LauncherEnv3 env, ItemInfo itemInfo) {
		super(env);
		setTag(itemInfo);
		setOnClickListener(this);
		updateLabel();
		loadIcon();

		// The open view is inflated without a parent and linked back to this host so each side can
		// reach the other.
		openView = (FolderOpenView) LayoutInflater.from(getContext()).inflate(R.layout.hybrid4_folder_open,
				null);
		openView.setLauncherEnv(env);
		openView.setFolderHost(this);
	}

	/**
	 * Maps a list index to a cell in a three-column grid: position 7 gives x 1, y 2.
	 */
	private final static int[] gridCoords(int position) {
		final int[] coords = new int[2];
		coords[0] = position % 3;
		coords[1] = position / 3;
		return coords;
	}

	/**
	 * While the folder is open the request is only recorded; otherwise the environment removes the
	 * folder right away.
	 */
	private final void dismiss() {
		if (isOpened()) {
			dismissed = true;
		} else {
			LauncherEnv3 launcherEnv = getLauncherEnv();
			if (launcherEnv != null) {
				launcherEnv.dismissFolder(this);
			}
		}
	}

	/**
	 * Decides whether a dropped or hovering view may join; report controls whether a rejection
	 * shows a toast.
	 */
	private final boolean canAcceptView(final View view, boolean report) {
		final Context context = getContext();
		if (view instanceof FolderHostView2) {
			// Merging folders is limited by the combined count: 60 plus 40 items makes 100 and is
			// refused, while 60 plus 39 is allowed.
			if (((FolderHostView2) view).folderItems.size() + folderItems.size() > 99) {
				if (report) {
					Toast.makeText(context, R.string.hybrid4_toast_exceed_max_folder_item_after_combine, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			return true;
		} else if (isFull()) {
			if (report) {
				Toast.makeText(context, R.string.hybrid4_toast_max_folder_item, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		// Any other view is accepted only while the folder has room and the view's cell is locked.
		return CellStateUtils.isCellLocked(view);
	}

	/**
	 * Drops the view from the list and from the open view, passing trash on to the latter, then
	 * tells the view it has left the binder.
	 */
	private final void removeItem(View view, boolean trash) {
		folderItems.remove(view);
		if (openView != null) {
			openView.removeItem(view, trash);
		}
		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onDetachedFromBinder();
		}
	}

	/**
	 * Writes each item's current ItemInfo back to the database, skipping views or tags that are
	 * null.
	 */
	private void releaseTags(ArrayList folderItems) {
		for (int i = 0; i < folderItems.size(); i++) {
			View view = (View) folderItems.get(i);
			if (view != null) {
				ItemInfo info = (ItemInfo) view.getTag();
				if (info != null) {
					info.updateInDb(getContext());
				}
			}
		}
	}

	private final void loadIcon() {
		// The previous drawable loses its callback first, so it no longer refers to this view once
		// it is replaced.
		trashIcon();
		LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv != null) {
			iconDrawable = launcherEnv.getIconHelper().getThemeDrawable("winguo_theme_folder_box");
			setIcon(iconDrawable);
		}

	}

	/**
	 * Picks the label in this order: custom label, then the tag resolved as a resource, then the
	 * title resolved or used as is. When a tag exists but does not resolve, the assignment inside
	 * the condition has already set label to null, so with no title setLabel receives null.
	 */
	private final void updateLabel() {
		ItemInfo info = (ItemInfo) getTag();
		if (info != null) {
			String label = "";
			if (info.customLabel != null && info.customLabel.length() > 0) {
				label = info.customLabel;
			} else if (info.tag != null
					&& info.tag.length() > 0
					&& (label = ResourceUtils.getString3(getContext(), info.tag)) != null) {
				// Label resolved from the tag.
			} else if (info.title != null && info.title.length() > 0) {
				label = ResourceUtils.getString3(getContext(), info.title);
				if (label == null) {
					label = info.title;
				}
			}
			setLabel(label);
		}
	}

	/**
	 * Detaches and forgets the current icon drawable, and does nothing when none is loaded.
	 */
	private final void trashIcon() {
		if (iconDrawable != null) {
			iconDrawable.setCallback(null);
			iconDrawable = null;
		}
	}

	@Override
	public final void onItemClicked(View view) {
		removeItem(view, false);
	}

	@Override
	public final boolean onItemLongClicked(View view) {
		// A long-pressed item is removed as trashed and then destroyed outright.
		removeItem(view, true);

		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onDestroy();
		}
		return true;
	}

	/**
	 * Dragging an item out trashes it and marks the folder, so the next showFolder re-sorts and
	 * persists what is left.
	 */
	@Override
	public boolean onItemDragStarted(View view) {
		removeItem(view, true);
		if (view instanceof ItemLifecycleListener) {
			((ItemLifecycleListener) view).onTrash();
		}
		trashed = true;
		invalidate();
		return true;
	}

	@Override
	public final void setItemFilter(ViewCollector2 collector) {
		// The collector is pointed at this folder for the whole pass and released afterwards.
		collector.setTarget(this);
		for (View view : (ArrayList<View>) folderItems) {
			collector.collect(view);
		}
		collector.clearTarget(this);
	}

	/**
	 * Adds the view only if its cell is locked and returns that result; for any other view it
	 * returns false and changes nothing. Both tags must be ItemInfo, and openView must still
	 * exist.
	 */
	public final boolean addItem(View view, int pos, boolean add) {
		final ItemInfo folderInfo = (ItemInfo) getTag();
		final ItemInfo objInfo = (ItemInfo) view.getTag();

		final boolean locked = CellStateUtils.isCellLocked(view);
		if (locked) {
			if (add) {
				// The slot comes from the count before insertion, not from pos: adding to a folder
				// with 4 items gives x 1, y 1. The item then leaves the desktop (screen -1) and
				// calls copyFrom with the folder's info.
				final int[] coords = gridCoords(folderItems.size());
				objInfo.cellX = coords[0];
				objInfo.cellY = coords[1];
				objInfo.screen = -1;
				objInfo.parentFolder = 1;
				objInfo.copyFrom(getContext(), folderInfo);
			}

			// The list inserts at pos, while the open view receives the view without a position.
			folderItems.add(pos, view);
			openView.addItem(view);
			if (view instanceof ItemLifecycleListener) {
				((ItemLifecycleListener) view).onAttachedToBinder();
			}
		}
		return locked;
	}

	@Override
	public void beginBind(int itemCount) {
		// Lets the open view size itself for the item count before binding adds the items; endBind
		// finishes the pass.
		openView.setupItemCount(itemCount);
	}

	@Override
	public final boolean addItem(final View view, boolean save) {
		// Appends at the end; save decides whether the item gets a new cell and the folder's info.
		return addItem(view, folderItems.size(), save);
	}

	@Override
	public final void refresh2() {
		opened = false;
		invalidate();
	}

	public final ArrayList getFolderItems() {
		return folderItems;
	}

	@Override
	public final String getFolderLabel() {
		return getOriLabel();
	}

	@Override
	public final View getFolderObjView() {
		return this;
	}

	@Override
	public View getFolderOpenView() {
		return openView;
	}

	@Override
	protected IconLayout getIconSizeSpec() {
		return mIconSizeSpec;
	}

	public int getItemSize() {
		return folderItems.size();
	}

	@Override
	public final void onCancel() {
		// On a cancelled drag, an empty folder is dismissed, and so is a one-item folder unless
		// that item is the one being dragged; otherwise the icon is just redrawn.
		if (folderItems.isEmpty()) {
			dismiss();
		} else if (folderItems.size() == 1) {
			if (folderItems.get(0) != pendingView) {
				dismiss();
			} else {
				invalidate();
			}
		} else {
			invalidate();
		}
		pendingView = null;
	}

	@Override
	public final boolean isActive() {
		return pendingView != null;
	}

	@Override
	public final void showFolder() {
		opened = true;
		invalidate();
		// If an item was dragged out earlier, the rest are renumbered and written back before the
		// open animation runs.
		if (trashed) {
			sortItems(folderItems);
			releaseTags(folderItems);
		}
		openView.animateOpen();
	}

	@Override
	public final void hideFolder() {
		invalidate();
	}

	@Override
	public final void animateOpen() {
		// The icon hides while the open view expands, and the environment is told the folder is
		// preparing to dismiss.
		setVisibility(View.GONE);
		invalidate();

		LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv != null) {
			launcherEnv.setPreparingToDismiss(this);
		}
	}

	@Override
	public final void animateClose() {
		final ItemInfo info = (ItemInfo) getTag();
		// A destroyed folder has no tag and stays hidden.
		if (info != null) {
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}

	@Override
	public final boolean canAcceptDrop() {
		return dismissed;
	}

	@Override
	public final LinkedList getItems() {
		// Returns null rather than an empty list when nothing is stored.
		if (isEmpty()) {
			return null;
		}
		// Moves every item out: each is detached and removed from the open view, and the list is
		// emptied only after the loop so it is not changed while being iterated.
		LinkedList items = new LinkedList();
		for (View view : (ArrayList<View>) folderItems) {
			items.add(view);
			if (view instanceof ItemLifecycleListener) {
				((ItemLifecycleListener) view).onDetachedFromBinder();
			}
			openView.removeItem(view, false);
		}
		folderItems.clear();
		return items;
	}

	// /-------------------------------
	// / sort cell in folder
	// /-------------------------------
	protected void sortItems(ArrayList items) {
		// The largest cellX plus one goes to CellOrderComparator, which sets the order; every item
		// must carry an ItemInfo tag.
		int maxX = 0;
		final int len = items.size();
		for (int i = 0; i < len; i++) {
			View view = (View) items.get(i);
			final ItemInfo info = (ItemInfo) view.getTag();
			if (info.cellX > maxX) {
				maxX = info.cellX;
			}
		}
		Collections.sort(items, new CellOrderComparator(this, maxX + 1));

		// The sorted list is then renumbered densely in three columns, so index 4 becomes x 1, y 1
		// whatever its old cell was.
		for (int i = 0; i < len; i++) {
			final int cellX = i % 3;
			final int cellY = i / 3;
			View view = (View) items.get(i);
			final ItemInfo info = (ItemInfo) view.getTag();
			info.cellX = cellX;
			info.cellY = cellY;
		}
	}

	@Override
	public final void innerDestroy() {
		// Teardown runs in this order: the open view, then the icon, the items and the tag, and
		// only then the base class.
		if (openView != null) {
			openView.onDestroy();
			openView = null;
		}
		trashIcon();
		folderItems.clear();
		setTag(null);
		super.innerDestroy();
	}

	@Override
	public boolean isEmpty() {
		return folderItems.isEmpty();
	}

	public final boolean isFull() {
		return folderItems.size() >= 99;
	}

	@Override
	public boolean isOpened() {
		return opened;
	}

	@Override
	public boolean onAcceptOverlapping(final View view) {
		return canAcceptView(view, false);
	}

	@Override
	public void onAttachedToBinder() {
		ItemInfo info = (ItemInfo) getTag();
		LauncherEnv3 launcherEnv = getLauncherEnv();
		if (info != null && launcherEnv != null) {
			// Top-level folders use hotseat sizes with no label; all others use screen sizes with
			// a label.
			if (info.isTopLevel()) {
				setDrawLabel(false);
				mIconSizeSpec = launcherEnv.getHotseatLayoutSpec().getIconSizeSpec();
				cellRects = launcherEnv.getFolderLayoutSpec().getHotseatCells();
			} else {
				setDrawLabel(true);
				mIconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
				cellRects = launcherEnv.getFolderLayoutSpec().getScreenCells();
			}
		}

	}

	@Override
	public final void onClick(View view) {
		if (!opened) {
			final LauncherEnv3 launcherEnv = getLauncherEnv();
			if (launcherEnv != null) {
				launcherEnv.openFolder(this);
			}
		}
	}

	@Override
	public final void onCloseOverlappingEffect() {
		mIsOverLapping = false;
		invalidate();
	}

	@Override
	public void onDestroy() {
		for (View view : (ArrayList<View>) folderItems) {
			if (view instanceof ItemLifecycleListener) {
				((ItemLifecycleListener) view).onDestroy();
			}
		}
		innerDestroy();
	}

	@Override
	public void onDetachedFromBinder() {
		// Without these specs onDraw returns before drawing anything.
		mIconSizeSpec = null;
		cellRects = null;
	}

	// //////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////
	// Overrides

	@Override
	protected void onDraw(Canvas canvas) {
		ItemInfo itemInfo = (ItemInfo) getTag();
		// Nothing is drawn until the binder has supplied the specs, nor once the tag is cleared.
		if (itemInfo == null || cellRects == null || mIconSizeSpec == null) {
			return;
		}
		ThemeIconDrawer d = getLauncherEnv().getIconHelper();

		// During a hover, the theme's folder box replaces the icon.
		if (!mIsOverLapping) {
			setDrawIcon(true);
			super.onDraw(canvas);
		} else {
			setDrawIcon(false);
			super.onDraw(canvas);
			d.drawFolderBox(canvas, mIconSizeSpec);
		}

		// if the folder is empty
		if (folderItems.isEmpty()) {
			return;
		}
		// draw mini app icons, at most nine
		int count = 0;
		// Items without a usable preview are skipped and use no cell; cellRects must hold at least
		// nine rectangles.
		for (View view : (ArrayList<View>) folderItems) {
			Drawable drawable = null;
			if (view instanceof PrevIconProvider) {
				drawable = ((PrevIconProvider) view).getPrevIconInFolder();
			}
			if (ThemeIconDrawer.isDrawableUsable(drawable)) {
				drawable.setBounds(cellRects[count]);
				drawable.draw(canvas);
				count++;
				// Stops after the ninth preview: after the eighth, count is 8, so 9 passes the
				// check and the loop goes on; after the ninth, count is 9, 10 fails, and it
				// breaks.
				if (count + 1 <= 9) {
					continue;
				}
				break;
			}
		}
	}

	@Override
	public void onPreferenceChanged(PreferenceFlags flags) {
		// Items hear about the change before the folder itself and its open view.
		for (View view : (ArrayList<View>) folderItems) {
			if (view instanceof PreferenceListener) {
				((PreferenceListener) view).onPreferenceChanged(flags);
			}
		}
		super.onPreferenceChanged(flags);
		if (openView != null) {
			// The open view reruns its setup with its own current item count and restyles its
			// labels when those flags are set.
			if (flags.needsUpdate()) {
				openView.setupItemCount(openView.getItemCount());
			}
			if (flags.hasFlag4()) {
				openView.applyLabelStyle();
			}
			if (flags.hasFlag6()) {
				openView.applyLabelTypeface();
			}
		}
	}

	@Override
	public void onPrepareChangePreference(PreferenceFlags flags) {
		for (View view : (ArrayList<View>) folderItems) {
			if (view instanceof PreferenceListener) {
				((PreferenceListener) view).onPrepareChangePreference(flags);
			}
		}
		// The icon drawable is dropped when flag1 is set, before the base class prepares.
		if (flags.hasFlag1()) {
			trashIcon();
		}
		super.onPrepareChangePreference(flags);
	}

	@Override
	public final void onShowOverlappingEffect(View view) {
		mIsOverLapping = true;
		invalidate();
	}

	@Override
	public void onTrash() {
		// Items are trashed before the folder deletes its own row and tears itself down.
		for (View view : (ArrayList<View>) folderItems) {
			if (view instanceof ItemLifecycleListener) {
				((ItemLifecycleListener) view).onTrash();
			}
		}
		final ItemInfo info = (ItemInfo) getTag();
		// The folder's row is deleted before innerDestroy clears the tag.
		info.deleteFromDb(getContext());
		innerDestroy();
	}

	@Override
	public void refresh() {
		// Plays a 150 ms animation from 0 to 1 whose listener receives this folder.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
		valueAnimator.setDuration(150);
		valueAnimator.addListener(new HostAnimatorListener(this));
		valueAnimator.start();
	}

	@Override
	public final void setFolderLabel(String label) {
		setLabel(label);
	}

	@Override
	public final void onAttach(View view) {
		// The dragged item is remembered before removal so that onCancel can tell it apart.
		pendingView = view;
		removeItem(view, true);
	}

	@Override
	public final void onDetach(View view) {
		// Puts the item back at the end without reassigning its cell, because save is false.
		addItem(view, false);
		invalidate();
		pendingView = null;
	}

	@Override
	public void endBind(boolean save) {
		// Items bound from storage are ordered and renumbered into the three-column grid; save is
		// not used.
		sortItems(folderItems);
		invalidate();
	}

	@Override
	public final void updateIcon() {
		loadIcon();
		super.updateIcon();
	}

	@Override
	public boolean canDrop(final View item) {
		return canAcceptView(item, true);
	}

	@Override
	public final void removeView(View item) {
		// Dropping a folder merges it: its items are taken out and re-added with save so they get
		// cells here, then the emptied source folder is trashed, which deletes its row.
		if (item instanceof FolderHostView2) {
			final FolderHostView2 folder = (FolderHostView2) item;
			LinkedList list = folder.getItems();
			if (list != null) {
				for (View view : (LinkedList<View>) list) {
					addItem(view, true);
				}
			}
			folder.onTrash();
		} else {
			// Any other view is appended with save and takes the next grid cell.
			addItem(item, true);
		}
		invalidate();
	}
}
