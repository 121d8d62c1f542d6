package com.oblaren.winguo.hybrid4.community.theme;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The themes model's error path: an unreachable theme server (the lists themselves: ThemeScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		System.clearProperty("hybrid4.server");
		ThemeManager.getInstance().destroy();
	}

	/** Records what the online list's listener is told. */
	static class OnlineList implements ThemeLoadListener2 {
		ArrayList<?> shown;
		boolean failed;
		final List<Boolean> loading = new ArrayList<Boolean>();

		public void onThemeInfo(String key, ThemeInfo info) {
		}

		public void showThemes(ArrayList themeList) {
			shown = themeList;
		}

		public void setLoading(boolean isLoading) {
			loading.add(isLoading);
		}

		public void onError() {
			failed = true;
		}
	}

	private static void waitFor(OnlineList list) throws InterruptedException {
		for (int i = 0; i < 100 && list.loading.size() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void anUnreachableServerReportsAnError() throws Exception {
		System.setProperty("hybrid4.server", "http://127.0.0.1:1");
		OnlineList list = new OnlineList();

		ThemeManager.getInstance().loadOnlineThemes(context, list);
		waitFor(list);

		assertTrue(list.failed);
		assertNull(list.shown);
	}
}
