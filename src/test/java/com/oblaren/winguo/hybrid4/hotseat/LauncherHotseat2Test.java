package com.oblaren.winguo.hybrid4.hotseat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.hotseat.IconLayoutHotseat;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.ScreenLayout;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherHotseat2Test {

	@Test
	public void droppedItemsTakeCellsUpToSix() {
		final Application app = RuntimeEnvironment.getApplication();
		final ScreenLayout screenLayout = new ScreenLayout(app);
		// The launcher as the dock sees it: its context and screen layout.
		LauncherEnv3 launcher = (LauncherEnv3) Proxy.newProxyInstance(LauncherEnv3.class.getClassLoader(),
				new Class<?>[] {LauncherEnv3.class}, (proxy, method, args) ->
						method.getName().equals("getContext") ? app
								: method.getName().equals("getScreenLayoutSpec") ? screenLayout : null);
		IconLayoutHotseat spec = new IconLayoutHotseat(app);
		spec.setScreenLayoutSpec(screenLayout);
		LauncherHotseat2 dock = new LauncherHotseat2(launcher);
		dock.setHotseatLayoutSpec(spec);

		View first = item(app, 11);
		assertTrue(dock.onDropAt(first, 0));
		assertSame(first, dock.getChildAt(0));
		assertEquals(0, ((ItemInfo) first.getTag()).cellX);
		assertEquals(-1, ((ItemInfo) first.getTag()).container);

		for (int i = 1; i < 6; i++) {
			dock.onDropAt(item(app, 11 + i), i);
		}
		assertTrue(dock.isFull());
		assertEquals(-1, dock.getItemCount());

		View seventh = item(app, 20);
		dock.onDropAt(seventh, 6);
		assertEquals(6, dock.getChildCount());
		assertFalse(seventh.getParent() == dock);
	}

	private static View item(Application app, int id) {
		View view = new View(app);
		view.setTag(new ItemInfo(0, 2560, "app" + id, "pkg" + id, id));
		return view;
	}
}
