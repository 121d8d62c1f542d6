/*
 * Exercises the community screen's themes tab against a local ThemeServer on a free port, with a
 * temporary folder mounted as external storage and given free blocks. setUp points the
 * hybrid4.server property at the server; tearDown stops it and destroys the theme and download
 * singletons so their state does not reach the next test. Tests find the tab's child screens
 * through ShadowHostedActivities.hosted, click grid cells built by the adapter, and follow started
 * intents into the detail screens. Results from the server arrive later on the main looper, so
 * each wait sleeps and idles it until the expected view state shows or ten seconds pass.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.DownloadUtils.AppDownloadHelper;
import com.oblaren.gfc.DownloadUtils.DownloadNotificationManager;
import com.oblaren.stubs.theme.ThemeServer;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityExtras;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.ShadowHostedActivities;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The theme tab, opened as the Launcher opens the community screen on its themes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostedActivities.class)
public class ThemeScreensTest {
	/**
	 * Package names built on THEME_PACKAGE_PREFIX; BLUE is installed on the device and GREEN is
	 * offered by the server.
	 */
	private static final String BLUE = ThemeManager.THEME_PACKAGE_PREFIX + "blue";
	private static final String GREEN = ThemeManager.THEME_PACKAGE_PREFIX + "green";

	@Rule public TemporaryFolder sdCard = new TemporaryFolder();
	private Application app;
	private ThemeServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The hosted list is static, so it is cleared before each test to keep hosted() from
		// returning a screen left by an earlier test.
		ShadowHostedActivities.hosted.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(sdCard.getRoot().toPath());
		// Gives the card 1000 blocks in total, free and available, so code that reads StatFs on it
		// sees space.
		ShadowStatFs.registerStats(sdCard.getRoot(), 1000, 1000, 1000);
		server = new ThemeServer();
		// start(0) lets the system choose a free port, and the server address it returns goes into
		// the hybrid4.server property.
		System.setProperty("hybrid4.server", server.start(0));
	}

	@After
	public void tearDown() {
		server.stop();
		ThemeManager.getInstance().destroy();
		DownloadNotificationManager.destroyInstance();
		AppDownloadHelper.destroyInstance();
		DownloadManagerHolder.destroyInstance();
	}

	/**
	 * Registers a bare package with the shadow package manager, version 1, so lookups find it
	 * without any APK.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Opens the community screen on its themes page with NEW_TASK set; onAttachedToWindow is
	 * called by hand and the looper run for 100 ms so the tab and its hosted screens are built.
	 */
	private CommunityMainActivity openThemes() {
		Intent intent = new Intent(app, CommunityMainActivity.class);
		intent.putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_THEMES);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CommunityMainActivity activity = Robolectric.buildActivity(CommunityMainActivity.class, intent).setup().get();
		activity.onAttachedToWindow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/**
	 * Returns the first hosted screen of the type; the AssertionError names the class when none is
	 * hosted, instead of a null pointer later.
	 */
	private static <T extends Activity> T hosted(Class<T> type) {
		for (Activity activity : ShadowHostedActivities.hosted) {
			if (type.isInstance(activity)) {
				return type.cast(activity);
			}
		}
		throw new AssertionError("not hosted: " + type);
	}

	/**
	 * Builds a new cell view from the adapter with no view to reuse, so a test can click a cell or
	 * its children without laying out the grid.
	 */
	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void installedThemesAreListedAppliedAndUninstalled() {
		install(BLUE);
		CommunityMainActivity community = openThemes();
		LocalThemeActivity local = hosted(LocalThemeActivity.class);
		GridView grid = (GridView) local.findViewById(R.id.activity_theme_grid_2);
		// With one package installed the grid has two entries, and the installed BLUE theme is at
		// position 1.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(BLUE, ((ThemeInfo) grid.getAdapter().getItem(1)).themeName);

		// the detail screen's delete asks the system to uninstall the package
		grid.performItemClick(cell(grid, 1), 1, 1);
		Intent detail = shadowOf(community).getNextStartedActivity();
		assertEquals(LocalThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		LocalThemeDetailActivity screen = Robolectric.buildActivity(LocalThemeDetailActivity.class, detail).setup().get();
		screen.findViewById(R.id.activity_theme_detail_rm).performClick();
		// Delete is checked only as a started ACTION_DELETE with a package: URI for BLUE.
		Intent delete = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:" + BLUE), delete.getData());

		// applying: the switch broadcast and the result both carry the theme
		cell(grid, 1).findViewById(R.id.item_action).performClick();
		Intent sent = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME".equals(intent.getAction())) {
				sent = intent;
			}
		}
		assertEquals(BLUE, sent.getStringExtra("themeName"));
		assertTrue(community.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(community).getResultCode());
		assertEquals(BLUE, shadowOf(community).getResultIntent().getStringExtra("themeName"));

		// once uninstalled, the list drops it
		shadowOf(app.getPackageManager()).removePackage(BLUE);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BLUE)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void onlineThemesAreListedAndADownloadInstalls() throws Exception {
		// The APK body is 5000 zero bytes; only its length is compared with the saved file.
		byte[] apk = new byte[5000];
		server.addTheme(GREEN, "Green", 1, apk);
		// The user's path: MENU on the desktop opens the community screen, whose menu panel's themes item opens the tab.
		SettingsStore.peekInstance().setSortingPanelChecked(true);
		CommunityMainActivity community = LauncherStart.openCommunityByMenu(LauncherStart.startLauncher().get());
		// The themes item of the menu panel is looked up by the plain id 1004.
		community.findViewById(1004).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		OnlineThemeActivity online = hosted(OnlineThemeActivity.class);
		GridView grid = (GridView) online.findViewById(R.id.activity_theme_grid);
		// The online list arrives from the server later, so the loop sleeps and idles for up to
		// ten seconds until the grid holds an entry.
		long end = System.currentTimeMillis() + 10000;
		while (grid.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(GREEN, ((OnlineThemeEntity) grid.getAdapter().getItem(0)).packageName);
		assertEquals("Green", ((TextView) cell(grid, 0).findViewById(R.id.themename)).getText().toString());
		assertEquals(View.VISIBLE, grid.getVisibility());

		cell(grid, 0).findViewById(R.id.button).performClick();
		// The download is expected on the card under WinguoDownload/theme, named after the package
		// with an .apk ending.
		File saved = new File(sdCard.getRoot(), "WinguoDownload/theme/" + GREEN + ".apk");
		Intent installer = null;
		end = System.currentTimeMillis() + 10000;
		// Only an ACTION_VIEW start counts as the installer; other started activities are taken
		// off the queue and passed over.
		while (installer == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				installer = next;
			}
		}
		// The installer must point at the saved file, and the file must be as long as the bytes
		// the server holds.
		assertEquals(Uri.fromFile(saved), installer.getData());
		assertEquals(apk.length, saved.length());
	}

	@Test
	public void anUnreachableServerLeavesTheOnlineTabEmptyAndSaysTheRefreshFailed() throws Exception {
		// The theme server's address points at a dead port.
		server.stop();
		// The server is stopped before the tab opens, so the tab's first list request cannot be
		// answered.
		openThemes();
		OnlineThemeActivity online = hosted(OnlineThemeActivity.class);
		TextView header = (TextView) online.findViewById(R.id.tv_pull_to_refresh_text);
		String failed = app.getString(R.string.tn_text_refresh_fail);
		long end = System.currentTimeMillis() + 10000;
		// The refresh header is polled until it shows the failure text or ten seconds pass.
		while (!failed.equals(header.getText().toString()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(failed, header.getText().toString());
		// After the failure the empty view shows, while the loading view and the grid are both
		// gone.
		assertEquals(View.VISIBLE, online.findViewById(R.id.activity_theme_empty).getVisibility());
		assertEquals(View.GONE, online.findViewById(R.id.activity_theme_loading).getVisibility());
		assertEquals(View.GONE, online.findViewById(R.id.activity_theme_grid).getVisibility());
	}

	@Test
	public void theOnlineDetailDownloadsAndThenOffersTheInstall() throws Exception {
		server.addTheme(GREEN, "Green", 1, new byte[3000]);
		CommunityMainActivity community = openThemes();
		OnlineThemeActivity online = hosted(OnlineThemeActivity.class);
		GridView grid = (GridView) online.findViewById(R.id.activity_theme_grid);
		long end = System.currentTimeMillis() + 10000;
		while (grid.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The item click on the first online cell starts the detail screen from the community
		// screen.
		grid.performItemClick(cell(grid, 0), 0, 0);
		Intent opened = shadowOf(community).getNextStartedActivity();
		assertEquals(OnlineThemeDetailActivity.class.getName(), opened.getComponent().getClassName());

		OnlineThemeDetailActivity detail = Robolectric.buildActivity(OnlineThemeDetailActivity.class, opened).setup().get();
		TextView button = (TextView) detail.findViewById(R.id.online_theme_detail_button);
		assertEquals("Green", ((TextView) detail.findViewById(R.id.theme_detail_title)).getText().toString());
		// The detail takes its title from the server's entry and, before any download, shows the
		// download label.
		assertEquals(app.getString(R.string.online_download_theme), button.getText().toString());

		// With the server not answering the download fails, and the button offers it again.
		int port = Uri.parse(System.getProperty("hybrid4.server")).getPort();
		server.stop();
		button.performClick();
		// Right after the click the button shows the downloading label and is disabled, so a
		// second press cannot start another download.
		assertEquals(app.getString(R.string.online_theme_downloading), button.getText().toString());
		assertFalse(button.isEnabled());
		// The failed download must bring back the download label and enable the button again.
		awaitButton(button, R.string.online_download_theme);
		assertTrue(button.isEnabled());

		// With the server back on the same port, a second press must end on the apply label.
		server.start(port);
		button.performClick();
		awaitButton(button, R.string.online_apply_theme);
		assertTrue(button.isEnabled());
	}

	@Test
	public void theOnlineDetailOfAnUnknownThemeClosesItself() {
		// The themeName none matches no theme, and the detail screen must finish itself already
		// during setup.
		Intent intent = new Intent(app, OnlineThemeDetailActivity.class).putExtra("themeName", "none");
		OnlineThemeDetailActivity detail = Robolectric.buildActivity(OnlineThemeDetailActivity.class, intent).setup().get();
		assertTrue(detail.isFinishing());
	}

	/** Runs the main looper until the button shows with the text. */
	private void awaitButton(TextView button, int text) throws InterruptedException {
		// The wait ends only when both visibility and text match; the asserts after the loop show
		// which one was still wrong after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!(button.getVisibility() == View.VISIBLE && app.getString(text).equals(button.getText().toString())) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(app.getString(text), button.getText().toString());
	}
}
