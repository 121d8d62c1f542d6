package com.oblaren.launchersupport.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.CtieHost;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.folder.FolderCellLayout;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.hotseat.HotseatSpecBase;
import com.oblaren.launchersupport.hotseat.IconLayoutHotseat;
import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;
import com.oblaren.launchersupport.widget.appwidget.AppWidgetHost2;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * The launcher as the loader sees it, for tests until the Launcher joins the build: a plain
 * LauncherHost over a list of screens, and the LauncherEnv3 its views need.
 */
class TestLauncher implements LauncherHost, LauncherEnv3 {
	final Context context = RuntimeEnvironment.getApplication();
	final ArrayList<Screen3> screens = new ArrayList<Screen3>();
	final ScreenLayout screenLayout;
	final IconLayoutHotseat hotseatLayout;
	final FolderCellLayout folderLayout;
	final ThemeIconDrawer iconHelper;
	final FolderController controller;
	/** The mode the loader runs in, as the Launcher sets it: 0 on the first install, 1 after. */
	int loadMode;
	boolean loaded;
	/** The tiles the first load lays out, as PredefinedCtieLoader does (none when empty). */
	final ArrayList<CTieItem> predefinedTiles = new ArrayList<CTieItem>();
	/** The tiles bound to the tiles page, as "action:uri@col,no". */
	final ArrayList<String> tiles = new ArrayList<String>();
	private final CtieHost tilesPage = new CtieHost() {
		public void bind(ViewCollector collector) {}
		public boolean isRemovable(View view) { return false; }
		public boolean isDraggable(View view) { return false; }
		public void onPreferenceChanged(PreferenceFlags flags) {}
		public void onPrepareChangePreference(PreferenceFlags flags) {}

		/** Binds the tile at its place; an animated bind is a new tile, which the tiles page saves. */
		public boolean onViewAction(View view, boolean animate) {
			CTieItem item = (CTieItem) view.getTag();
			tiles.add(item.action + ":" + item.uri + "@" + item.col + "," + item.no);
			if (animate)
				item.save(context);
			return true;
		}
	};

	TestLauncher(int loadMode) {
		this.loadMode = loadMode;
		// The providers start with the process on a device; here they start when first asked for.
		context.getContentResolver().acquireContentProviderClient("com.oblaren.winguo.hybrid4.ObjProvider").close();
		context.getContentResolver().acquireContentProviderClient("com.oblaren.winguo.hybrid4.ScreenProvider").close();
		TaskExecutor.getInstance();
		ScreenInfo.getInstance(context);
		LauncherAppState.createInstance(context).initTheme("default");
		screenLayout = new ScreenLayout(context);
		hotseatLayout = new IconLayoutHotseat(context);
		hotseatLayout.setScreenLayoutSpec(screenLayout);
		folderLayout = new FolderCellLayout(context);
		folderLayout.setScreenLayoutSpec(screenLayout);
		folderLayout.setHotseat(hotseatLayout);
		iconHelper = new ThemeIconDrawer(context);
		controller = new FolderController(context, this);
	}

	/** Installs a package with one launchable activity of the given label. */
	static void installApp(String packageName, String label) {
		Context context = RuntimeEnvironment.getApplication();
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		activity.applicationInfo.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/**
	 * Runs the main looper until the load has finished, while the worker does its part. A message
	 * is posted each round so that the looper also reaches its idle handlers.
	 */
	void awaitLoad() {
		runMainUntil(new boolean[] { false }, true);
	}

	/**
	 * Releases the controller and lets the worker and the main looper finish what the load left
	 * queued, so that the next test starts with empty queues.
	 */
	void finish() {
		controller.trash();
		final boolean[] done = { false };
		TaskExecutor.peekInstance().postToWorker(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		runMainUntil(done, false);
		for (int i = 0; i < 10; i++) {
			new Handler(Looper.getMainLooper()).post(NOTHING);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void runMainUntil(boolean[] done, boolean load) {
		long end = System.nanoTime() + 20000000000L;
		Handler main = new Handler(Looper.getMainLooper());
		while (load ? !loaded : !done[0]) {
			main.post(NOTHING);
			shadowOf(Looper.getMainLooper()).idle();
			if (System.nanoTime() > end)
				throw new AssertionError("load did not finish");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static final Runnable NOTHING = new Runnable() {
		public void run() {
		}
	};

	/** The label of each item on each screen, screen by screen, cell by cell. */
	String layout() {
		StringBuilder sb = new StringBuilder();
		for (Screen3 screen : screens) {
			sb.append('|');
			for (int i = 0; i < screen.getChildCount(); i++) {
				ItemInfo info = (ItemInfo) screen.getChildAt(i).getTag();
				sb.append(' ').append(ComponentName.unflattenFromString(info.uri).getPackageName())
						.append('@').append(info.cellX).append(',').append(info.cellY);
			}
		}
		return sb.toString();
	}

	// LauncherHost

	public boolean canMove(ItemStore store) { return false; }
	public boolean canRemove(ItemStore store) { return false; }
	public boolean canPlace(ItemStore store) {
		store.folders.addAll(predefinedTiles);
		return true;
	}
	public boolean canResize(ItemStore store) { return false; }
	public boolean addLocalAppItems(ItemStore store) { return false; }
	public boolean addPendingMyShop(ItemStore store) { return false; }

	public void addItem(ItemStore store) {
		store.rowCount = loadMode;
		controller.startLoad();
	}

	public void finishLoad() { loaded = true; }
	public void setCategory(String category) {}
	public void setDescription(String description) {}
	public void setDisplayName(String displayName) {}
	public void setTag(String tag) {}
	public CtieHost getPendingWidgetInfo() { return tilesPage; }
	public CtieHost getWidgetInfo() { return tilesPage; }
	public void attachCtieHost(CtieHost widget) {}
	public FolderContainer createItemInfo(ItemInfo itemInfo) { return null; }
	public View createCtieView(CTieItem widget) {
		View view = new View(context);
		view.setTag(widget);
		return view;
	}

	public View createItemView(ItemInfo itemInfo) {
		return itemInfo.subType == 2560 ? new LocalAppIconView2(this, itemInfo) : null;
	}

	public Screen3 getLastScreen() { return screens.isEmpty() ? null : screens.get(screens.size() - 1); }
	public Screen3 getFirstScreen() { return screens.isEmpty() ? null : screens.get(0); }
	public Screen3 getLeftScreen() { return getFirstScreen(); }
	public Screen3 getRightScreen() { return getLastScreen(); }

	public Screen3 nextScreen(Screen3 screen) {
		int i = screens.indexOf(screen);
		return i >= 0 && i + 1 < screens.size() ? screens.get(i + 1) : null;
	}

	public void setHotseat(Hotseat3 hotseat) {}
	public Screen3 getCurrentScreen() { return new Screen3(this); }
	public ArrayList getScreens() { return screens; }
	public Hotseat3 getHotseat() { return null; }
	public Hotseat3 getDefaultHotseat() { return null; }
	public void removeScreen(Screen3 screen) { screens.remove(screen); }

	public void moveScreen(Screen3 screen, int dir) {
		if (dir < 0)
			screens.add(0, screen);
		else
			screens.add(screen);
	}

	public void setGridSize(int column, int rows) {}
	public void setCurrentScreen(int whichScreen) {}
	public void addShortcut(int id, String label, String intent, boolean check) {}
	public void onLoadEnd() {}
	/** As the Launcher applies its settings when the load starts: a grid of 4 x 4. */
	public void startLoad() {
		screenLayout.setColumns(4);
		screenLayout.setRows(4);
	}
	public void resetState() {}

	/** A new screen a goes right after the screen b. */
	public void exchangeScreens(Screen3 a, Screen3 b) { screens.add(screens.indexOf(b) + 1, a); }

	/** A new screen a goes right before the screen b. */
	public void swapScreens(Screen3 a, Screen3 b) { screens.add(screens.indexOf(b), a); }

	public void onFailed(int error) { throw new AssertionError("load failed: " + error); }

	// LauncherEnv3

	public Context getContext() { return context; }
	public InnerAppRegistry getInnerAppManager() { return null; }
	public InnerWidgetRegistry getInnerWidgetManager() { return null; }
	public ThemeIconDrawer getIconHelper() { return iconHelper; }
	public boolean startIntent(Intent intent) { return false; }
	public AppWidgetHost2 getAppWidgetHost() { return null; }
	public void setPreparingToUninstall(View view) {}
	public LocalAppManager getLocalAppManager() { return controller.getLocalAppManager(); }
	public void openFolder(FolderContainer folder) {}
	public void setOverlappingFolderTag(String tag) {}
	public void dismissFolder(FolderContainer folder) {}
	public void setPreparingToDismiss(FolderContainer folder) {}
	public void startDrag(DropCallbacks callbacks, View dragDummy) {}
	public FolderContainer createOverlappingFolder() { return null; }
	public ScreenLayout getScreenLayoutSpec() { return screenLayout; }
	public FolderCellLayout getFolderLayoutSpec() { return folderLayout; }
	public HotseatSpecBase getHotseatLayoutSpec() { return hotseatLayout; }
}
