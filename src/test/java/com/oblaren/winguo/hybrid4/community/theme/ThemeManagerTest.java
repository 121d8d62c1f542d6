package com.oblaren.winguo.hybrid4.community.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.oblaren.stubs.theme.ThemeServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The themes model: installed theme packages make the local list; the theme server the online one. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ThemeServer server;

	@Before
	public void setUp() throws Exception {
		server = new ThemeServer();
		System.setProperty("hybrid4.server", server.start(0));
	}

	@After
	public void tearDown() {
		server.stop();
		ThemeManager.getInstance().destroy();
	}

	private static PackageInfo installed(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = "Blue";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	/** Records what the local list's listener is told. */
	static class LocalList implements ThemeListListener {
		final List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
		final List<String> removed = new ArrayList<String>();
		int checks;

		public void onThemeInfo(String key, ThemeInfo info) {
			themes.add(info);
		}

		public void removeTheme(String name) {
			removed.add(name);
		}

		public void checkCurrentTheme() {
			checks++;
		}
	}

	@Test
	public void localThemesAreTheDefaultAndTheInstalledThemePackages() {
		installed(ThemeManager.THEME_PACKAGE_PREFIX + "blue", 3);
		installed("com.example.notatheme", 1);
		LocalList list = new LocalList();

		ThemeManager.getInstance().loadLocalThemes(context, list);

		assertEquals(2, list.themes.size());
		assertTrue(((ThemeInfo2) list.themes.get(0)).isDefault);
		ThemeInfo2 blue = (ThemeInfo2) list.themes.get(1);
		assertEquals(ThemeManager.THEME_PACKAGE_PREFIX + "blue", blue.themeName);
		assertEquals("Blue", blue.displayName);
		assertEquals(3, blue.order);
		assertEquals(1, list.checks);
		assertSame(blue, ThemeManager.getInstance().findThemeByName(blue.themeName));
		assertEquals(1, ThemeManager.getInstance().getBadgeCount());

		// an uninstalled package leaves the list; a new theme package joins it
		ThemeManager.getInstance().removeThemePackage(blue.themeName, list);
		assertEquals(blue.themeName, list.removed.get(0));
		assertNull(ThemeManager.getInstance().findThemeByName(blue.themeName));
		installed(ThemeManager.THEME_PACKAGE_PREFIX + "red", 1);
		ThemeManager.getInstance().addThemePackage(context, ThemeManager.THEME_PACKAGE_PREFIX + "red", list);
		assertEquals(ThemeManager.THEME_PACKAGE_PREFIX + "red", list.themes.get(2).themeName);
		ThemeManager.getInstance().addThemePackage(context, "com.example.notatheme", list);
		assertEquals(3, list.themes.size());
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
	public void onlineThemesComeFromTheThemeServer() throws Exception {
		server.addTheme(ThemeManager.THEME_PACKAGE_PREFIX + "green", "Green", 2, new byte[] { 1, 2, 3 });
		OnlineList list = new OnlineList();

		ThemeManager.getInstance().loadOnlineThemes(context, list);
		waitFor(list);

		assertFalse(list.failed);
		assertEquals(1, list.shown.size());
		OnlineThemeEntity green = (OnlineThemeEntity) list.shown.get(0);
		assertEquals(ThemeManager.THEME_PACKAGE_PREFIX + "green", green.packageName);
		assertEquals("Green", green.title);
		assertEquals(2, green.versionCode);
		assertTrue(green.url.startsWith(System.getProperty("hybrid4.server")));
		assertSame(green, ThemeManager.findTheme(context, green.themeName));
		assertEquals(2, list.loading.size());
	}

	@Test
	public void anUnreachableServerReportsAnError() throws Exception {
		server.stop();
		server.start(0);
		System.setProperty("hybrid4.server", "http://127.0.0.1:1");
		OnlineList list = new OnlineList();

		ThemeManager.getInstance().loadOnlineThemes(context, list);
		waitFor(list);

		assertTrue(list.failed);
		assertNull(list.shown);
	}
}
