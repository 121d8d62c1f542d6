/*
 * Background load that fills the launcher from its tag cache, running each view-side step through
 * launcher.mRBus. The tag cache's rowCount chooses between loadPrimary and loadSecondary. Each
 * stage builds a holder with a capture or assigner runnable, then passes it, with the matching
 * item list, to pushFolderBatch or pushAppBatch. A shared excludes set travels through those
 * pushes and later filters the leftover apps. Progress is posted once per stage.
 */
package com.oblaren.launchersupport.base;

import android.os.SystemClock;

import com.oblaren.launchersupport.ctie.CTieDao;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemStore;
import com.oblaren.launchersupport.screen.ScreenManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

final class LoadTask extends FolderTask {
	final FolderController launcher;

	private final ProgressPoster loadMonitor;

	public LoadTask(FolderController launcher) {
		super(launcher);
		this.launcher = launcher;
		this.loadMonitor = new ProgressPoster(launcher, 3, true);
		// The total matches the postProgress calls. loadPrimary posts six, plus one for the
		// rowCount 3 cell stage, and loadSecondary posts six.
		this.loadMonitor.setTotal(launcher.tagCache.rowCount == 3 ? 7 : 6);
	}

	/**
	 * Drains the list into an ItemBatcher whose grid is i rows shorter. With batched set, each
	 * holder's subItems are unpacked and the holder itself is not added. Both lists are emptied as
	 * they are read.
	 */
	private final void addBatched(LinkedList list, boolean batched, int i) {
		if (list != null && !list.isEmpty()) {
			final ItemBatcher batcher = new ItemBatcher(this, i);
			while (!list.isEmpty()) {
				final FolderItemHolder fih = (FolderItemHolder) list.removeFirst();
				if (batched) {
					final LinkedList subs = fih.subItems;
					if (subs != null) {
						while (!subs.isEmpty()) {
							final ItemInfo sub = (ItemInfo) subs.removeFirst();
							// Example: for two holders with two sub-items each, only the fourth
							// addEntry gets last=true.
							batcher.addEntry(new FolderItemHolder(sub), subs.isEmpty() && list.isEmpty());
						}
					}
				} else {
					batcher.addEntry(fih, list.isEmpty());
				}
			}
		}
	}

	/**
	 * Loads screens, items and CTieDao data into the tag cache, then fills areas in order. The
	 * order is hotseat, current screen, the screens of each shortcuts id (moved -1), the screens
	 * of each widgets id (moved 1), leftover apps, then folders on the widget page.
	 */
	private final void loadPrimary() {
		ScreenManager.loadScreens(launcher.mContext, launcher.tagCache);

		ItemStore.loadStore(launcher.mContext, launcher.tagCache);
		CTieDao.loadAll(launcher.mContext, launcher.tagCache);

		HashSet excludes = new HashSet();

		ItemHolder h0 = new ItemHolder();
		launcher.mRBus.runSync(new HotseatCapture(this, h0));
		launcher.pushFolderBatch(h0, launcher.tagCache.allItems, false, excludes);

		loadMonitor.postProgress();

		ItemHolder h1 = new ItemHolder();
		// columnCount serves both as the current screen's id and as the idMap key for its items.
		int k0 = launcher.tagCache.columnCount;
		launcher.mRBus.runSync(new CurrentScreenAssigner(this, k0, h1));
		launcher.pushFolderBatch(h1, (LinkedList) launcher.tagCache.idMap.get(k0), false, excludes);

		loadMonitor.postProgress();

		Iterator it0 = launcher.tagCache.shortcuts.iterator();
		while (it0.hasNext()) {
			ItemHolder h = new ItemHolder();
			int i = (Integer) it0.next();
			launcher.mRBus.runSync(new LeftScreenAssigner(this, i, h));
			launcher.pushFolderBatch(h, (LinkedList) launcher.tagCache.idMap.get(i), false, excludes);
		}

		loadMonitor.postProgress();

		Iterator it1 = launcher.tagCache.widgets.iterator();
		while (it1.hasNext()) {
			ItemHolder h = new ItemHolder();
			int i = (Integer) it1.next();
			launcher.mRBus.runSync(new RightScreenAssigner(this, i, h));
			launcher.pushFolderBatch(h, (LinkedList) launcher.tagCache.idMap.get(i), false, excludes);
		}

		loadMonitor.postProgress();

		// excludes, as passed to the earlier pushFolderBatch calls, filters which keys reach
		// ListLoader.
		LinkedList items = launcher.localAppManager.keysExcluding(excludes);
		launcher.mRBus.runSync(new ListLoader(this, items));

		loadMonitor.postProgress();

		ThemeHolder h2 = new ThemeHolder();
		launcher.mRBus.runSync(new WidgetCapture(this, h2));
		launcher.pushAppBatch(h2, launcher.tagCache.folders, false);
		loadMonitor.postProgress();

		// Only rowCount 3 has this seventh stage, which matches the total of 7 set in the
		// constructor.
		if (launcher.tagCache.rowCount == 3) {
			// load cell
			if (launcher.host.addPendingMyShop(launcher.tagCache)) {
				launcher.mRBus.runSync(new CellLoader(this));
			}
			loadMonitor.postProgress();
		}
	}

	/**
	 * Runs the start action, the mode-specific load and the finish action, checking for
	 * cancellation between them. An Exception reports failure -3 and an OutOfMemoryError reports
	 * -4.
	 */
	public final void run() {
		this.loadMonitor.postShow();

		final long startTime = SystemClock.uptimeMillis();

		try {
			launcher.mRBus.runSync(new StartLoadAction(this));

			if (isCanceled()) {
				return;
			}

			// rowCount 1 or 3 loads primary, 0 or 2 loads secondary.
			switch (launcher.tagCache.rowCount) {
				case 1:
				case 3:
					loadPrimary();
					break;
				case 0:
				case 2:
					loadSecondary();
					break;
				default:
					// An unknown rowCount skips FinishLoadAction and postDone, but finally still
					// posts the GC action.
					return;
			}

			if (isCanceled()) {
				return;
			}

			launcher.mRBus.runSync(new FinishLoadAction(this, startTime));
		} catch (Exception e) {
			e.printStackTrace();
			launcher.sendFailure(-3);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			launcher.sendFailure(-4);
		} finally {
			// finally runs on every path, early returns included. A canceled load runs its GC
			// action synchronously; otherwise the GC action is posted through postSerial.
			if (isCanceled()) {
				launcher.mRBus.runSync(new CancelGcAction(this));
				/*回收内存*/
			} else {
				launcher.mRBus.postSerial(new FinishGcAction(this));
			}
		}

		// 取消或未知模式时已提前返回, 不会走到这里
		loadMonitor.postDone();
	}

	/**
	 * rowCount 2 first deletes stored items, screens and CTieDao rows; rowCount 0 keeps them. Each
	 * capture runnable fills its holder before the host check, even when the check then skips the
	 * push.
	 */
	private final void loadSecondary() {
		if (launcher.tagCache.rowCount == 2) {
			ItemStore.deleteAllItems(launcher.mContext);
			ScreenManager.clearAll(launcher.mContext);
			CTieDao.deleteAll(launcher.mContext);
		}

		HashSet excludes = new HashSet();

		ItemHolder h0 = new ItemHolder();
		launcher.mRBus.runSync(new SecondHotseatCapture(this, h0));
		if (launcher.host.addLocalAppItems(launcher.tagCache)) {
			launcher.pushFolderBatch(h0, launcher.tagCache.allItems, true, excludes);
		}

		loadMonitor.postProgress();

		ItemHolder h1 = new ItemHolder();
		launcher.mRBus.runSync(new ScreenCleaner(this, h1));
		if (launcher.host.canMove(launcher.tagCache)) {
			launcher.pushFolderBatch(h1, (LinkedList) launcher.tagCache.idMap.get(launcher.tagCache.columnCount), true, excludes);
		}

		loadMonitor.postProgress();

		if (launcher.host.canRemove(launcher.tagCache)) {
			Iterator it = launcher.tagCache.shortcuts.iterator();
			while (it.hasNext()) {
				int i = (Integer) it.next();
				ItemHolder h = new ItemHolder();
				// The id i only picks the idMap list; LeftScreenCapture always takes whatever
				// screen is current.
				launcher.mRBus.runSync(new LeftScreenCapture(this, h));
				launcher.pushFolderBatch(h, (LinkedList) launcher.tagCache.idMap.get(i), true, excludes);
			}
		}

		loadMonitor.postProgress();

		if (launcher.host.canResize(launcher.tagCache)) {
			Iterator it = launcher.tagCache.widgets.iterator();
			while (it.hasNext()) {
				int i = (Integer) it.next();
				ItemHolder h = new ItemHolder();
				launcher.mRBus.runSync(new RightScreenCapture(this, h));
				launcher.pushFolderBatch(h, (LinkedList) launcher.tagCache.idMap.get(i), true, excludes);
			}
		}

		loadMonitor.postProgress();

		// A null result skips this stage, but its progress step is still posted.
		FolderResult queue = launcher.localAppManager.buildFolderResult(launcher.mContext, excludes);
		if (queue != null) {
			// Zero rows are removed, so each flush uses the full screen grid.
			addBatched(FolderController.buildFolderItems(queue), true, 0);
		}

		loadMonitor.postProgress();

		ThemeHolder h3 = new ThemeHolder();
		launcher.mRBus.runSync(new PendingWidgetCapture(this, h3));
		if (launcher.host.canPlace(launcher.tagCache)) {
			launcher.pushAppBatch(h3, launcher.tagCache.folders, true);
		}

		loadMonitor.postProgress();
	}
}
