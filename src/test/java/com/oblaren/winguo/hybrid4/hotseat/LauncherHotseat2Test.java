package com.oblaren.winguo.hybrid4.hotseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.base.InnerAppRegistry;
import com.oblaren.launchersupport.base.InnerWidgetRegistry;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.folder.FolderCellLayout;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.HotseatSpecBase;
import com.oblaren.launchersupport.hotseat.IconLayoutHotseat;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;
import com.oblaren.launchersupport.widget.appwidget.AppWidgetHost2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dock as the drag controller drives it: a hover picks the slot, the release inserts the item
 * there and saves every moved position; six items fill it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHotseat2Test {
	private final Context context = RuntimeEnvironment.getApplication();
	private LauncherHotseat2 hotseat;

	/** The launcher as the dock sees it: only its context is asked for. */
	private final LauncherEnv3 env = new LauncherEnv3() {
		public Context getContext() { return context; }
		public InnerAppRegistry getInnerAppManager() { return null; }
		public InnerWidgetRegistry getInnerWidgetManager() { return null; }
		public ThemeIconDrawer getIconHelper() { return null; }
		public boolean startIntent(Intent intent) { return false; }
		public AppWidgetHost2 getAppWidgetHost() { return null; }
		public void setPreparingToUninstall(View view) {}
		public LocalAppManager getLocalAppManager() { return null; }
		public void openFolder(FolderContainer folder) {}
		public void setOverlappingFolderTag(String tag) {}
		public void dismissFolder(FolderContainer folder) {}
		public void setPreparingToDismiss(FolderContainer folder) {}
		public void startDrag(DropCallbacks callbacks, View dragDummy) {}
		public FolderContainer createOverlappingFolder() { return null; }
		public ScreenLayout getScreenLayoutSpec() { return null; }
		public FolderCellLayout getFolderLayoutSpec() { return null; }
		public HotseatSpecBase getHotseatLayoutSpec() { return null; }
	};

	@Before
	public void setUp() {
		// The item table the dock saves positions to.
		context.getContentResolver().acquireContentProviderClient("com.oblaren.winguo.hybrid4.ObjProvider").close();
		TaskExecutor.getInstance();
		hotseat = new LauncherHotseat2(env);
		hotseat.setHotseatLayoutSpec(new IconLayoutHotseat(context));
		hotseat.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		hotseat.layout(0, 0, 600, 100);
	}

	private View item(String name, int cellX) {
		View view = new View(context);
		ItemInfo info = new ItemInfo(0, 2560, "com.example." + name + "/.Main");
		info.cellX = cellX;
		view.setTag(info);
		return view;
	}

	private static ItemInfo info(View view) {
		return (ItemInfo) view.getTag();
	}

	@Test
	public void anItemDroppedOnTheDockTakesTheCellUnderIt() {
		View first = item("first", 0);
		View second = item("second", 1);
		hotseat.onItemFocusChanged(first, false);
		hotseat.onItemFocusChanged(second, false);

		// Over the middle of a dock of two: the width splits into three zones, x = 300 is zone 1.
		View dropped = item("dropped", 4);
		dropped.setVisibility(View.INVISIBLE);
		hotseat.onDragLayout(new Rect(250, 0, 350, 100), 0, 0, 0, 0, dropped, false);
		assertTrue(hotseat.accepts(dropped));
		hotseat.onRelease(dropped);

		assertEquals(3, hotseat.getChildCount());
		assertSame(first, hotseat.getChildAt(0));
		assertSame(dropped, hotseat.getChildAt(1));
		assertSame(second, hotseat.getChildAt(2));
		assertEquals(0, info(first).cellX);
		assertEquals(1, info(dropped).cellX);
		assertEquals(2, info(second).cellX);
		assertEquals(-1, info(dropped).container);
		assertEquals(View.VISIBLE, dropped.getVisibility());
		assertEquals(3, hotseat.getItemCount());
	}

	@Test
	public void theDockHoldsAtMostSix() {
		for (int i = 0; i < 6; i++) {
			assertTrue(hotseat.onItemFocusChanged(item("app" + i, i), false));
		}
		assertTrue(hotseat.isFull());
		assertEquals(-1, hotseat.getItemCount());

		View seventh = item("seventh", 6);
		assertFalse(hotseat.onItemFocusChanged(seventh, false));

		// A full dock opens no gap: the hover only points at the icon under it, which a plain app
		// cannot merge with, so the drop is refused and the item goes back.
		hotseat.onDragLayout(new Rect(250, 0, 350, 100), 0, 0, 0, 0, seventh, false);
		assertFalse(hotseat.accepts(seventh));
		hotseat.onRelease(seventh);

		assertEquals(6, hotseat.getChildCount());
		assertNull(seventh.getParent());
	}
}
