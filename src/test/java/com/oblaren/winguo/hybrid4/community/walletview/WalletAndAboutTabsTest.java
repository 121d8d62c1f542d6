package com.oblaren.winguo.hybrid4.community.walletview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.stubs.AccountServer;
import com.oblaren.stubs.server.ProductServer;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.ShadowHostedActivities;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.about.CopyrightActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The wallet and About tabs of the community screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostedActivities.class)
public class WalletAndAboutTabsTest {
	/**
	 * WALLET and MORE are the panel item ids handed to open; the tests expect them to land on
	 * pager pages 1 and 4.
	 */
	private static final int WALLET = 1002;
	private static final int MORE = 1005;
	private Application app;
	private AccountServer server;
	private Launcher launcher;

	@Before
	public void setUp() throws Exception {
		server = AccountServer.start(0);
		// Set before the launcher starts, so anything created during start-up already sees the
		// stub server's address.
		System.setProperty("com.oblaren.gfc.GBAccount.server", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		SettingsStore.peekInstance().setSortingPanelChecked(true);
		launcher = LauncherStart.startLauncher().get();
	}

	@After
	public void tearDown() {
		// Destroyed before the server stops, so the next test's first peekInstance builds a
		// manager against that test's own server.
		AccountManager.destroyInstance();
		System.clearProperty("com.oblaren.gfc.GBAccount.server");
		server.stop();
	}

	/** The user's path: MENU on the desktop opens the community screen, whose menu panel's item opens the tab. */
	private CommunityMainActivity open(int panelItem) {
		// Each call goes through the menu again from the same launcher, so the wallet test reads a
		// fresh CommunityMainActivity after signing in instead of the signed-out one.
		CommunityMainActivity activity = LauncherStart.openCommunityByMenu(launcher);
		activity.findViewById(panelItem).performClick();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static String rowValue(CommunityMainActivity activity, int row) {
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.v_account_list_container);
		// Account rows sit at even child indexes, so row n is child 2n; for example
		// rowValue(activity, 1) reads the v_value text of child 2.
		return ((TextView) rows.getChildAt(row * 2).findViewById(R.id.v_value)).getText().toString();
	}

	/** Taps the About tab's update check, the server offering that version, and waits for its answer. */
	private void checkForUpdate(CommunityMainActivity activity, int version) throws Exception {
		// A new ProductServer is built for each call, offering the given version with a one-byte
		// package, and its address goes into hybrid4.server before the tap.
		ProductServer updates = new ProductServer(app.getPackageName(), version, "hybrid4.apk", new byte[] { 1 });
		System.setProperty("hybrid4.server", updates.start(0));
		// Reset so the wait below ends only on a toast produced by this tap, not one left from
		// earlier.
		ShadowToast.reset();
		activity.findViewById(R.id.about_version_update).performClick();
		// Polls for up to 20 seconds, sleeping 20 ms and idling the main looper each turn so
		// results posted back to it are delivered; the loop ends on the first toast or alert
		// dialog, and on timeout it returns anyway and the caller's assertions fail.
		long end = System.currentTimeMillis() + 20000;
		while (ShadowToast.getLatestToast() == null && ShadowAlertDialog.getLatestAlertDialog() == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		updates.stop();
	}

	/**
	 * Records only the result code; the field is volatile so the test thread's polling loop sees a
	 * write made on another thread.
	 */
	static final class Done implements ResultCallback {
		volatile Integer code;

		public void onResult(int code, String message) {
			this.code = code;
		}

		public void onCancel() {
		}

		public void onFinish() {
		}
	}

	@Test
	public void theWalletTabShowsTheSignedInAccountsBalances() throws Exception {
		CommunityMainActivity signedOut = open(WALLET);
		assertEquals(1, ((ViewPager) signedOut.findViewById(R.id.hybrid4_content_view_pager)).getCurrentItem());
		assertEquals("-", rowValue(signedOut, 1));

		// The account system's balances for this user: 12.5 yuan, 30 coins and 5 frozen ones.
		server.setBalances("13800000009", 12.5f, 30, 5);
		Done done = new Done();
		AccountManager.peekInstance().registerAndLogin("pass123", "13800000009", done);
		long end = System.currentTimeMillis() + 20000;
		// The loop needs both the callback's code and a token in the manager's state before it
		// stops, within the same 20-second limit.
		while ((done.code == null || AccountManager.peekInstance().getState().token == null) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// A timeout leaves code null, which fails here just as a nonzero code does.
		assertEquals(Integer.valueOf(0), done.code);

		CommunityMainActivity signedIn = open(WALLET);
		// The balance of 12.5 is shown as "￥12.5", and the coin row shows 35 = 30 + 5, so frozen
		// coins are counted together with available ones.
		assertEquals("￥12.5", rowValue(signedIn, 0));
		assertEquals("35", rowValue(signedIn, 1));
	}

	@Test
	public void theAboutTabChecksForUpdatesAndOpensTheIntroductionAndDeclarationFromTheAssets() throws Exception {
		CommunityMainActivity activity = open(MORE);
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.hybrid4_content_view_pager)).getCurrentItem());

		// The server offers the installed version: it says so; then a newer one, which it offers.
		checkForUpdate(activity, 1);
		assertEquals(app.getString(R.string.update_status_no_update), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The first check asserted that no dialog was open, so this call's wait can only end on a
		// dialog or toast that the version 2 offer produces.
		checkForUpdate(activity, 2);
		assertEquals("Version 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The copyright setting is on: the introduction and declaration rows show.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.about_item_intro).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.about_item_announcement).getVisibility());
		activity.findViewById(R.id.about_item_intro).performClick();
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals(CopyrightActivity.class.getName(), intro.getComponent().getClassName());
		// The page's asset path travels in the "resName" extra.
		assertEquals("WinguoHelper_sc/about-sc.html", intro.getStringExtra("resName"));

		activity.findViewById(R.id.about_item_announcement).performClick();
		Intent declaration = shadowOf(app).getNextStartedActivity();
		assertEquals("WinguoHelper_sc/declare_sc.html", declaration.getStringExtra("resName"));

		// Each opens in CopyrightActivity, which shows its page from the assets.
		for (Intent page : new Intent[] { intro, declaration }) {
			CopyrightActivity copyright = Robolectric.buildActivity(CopyrightActivity.class, page).setup().get();
			String resName = page.getStringExtra("resName");
			// The WebView is taken as the first child of the content frame, and its last loaded
			// URL must be the asset URL built from resName.
			assertEquals("file:///android_asset/" + resName, shadowOf((WebView) ((ViewGroup) copyright.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
			// Opening the asset throws if the file is absent, so the test also proves the page
			// exists, not only that its URL was built.
			app.getAssets().open(resName).close();
		}
	}
}
