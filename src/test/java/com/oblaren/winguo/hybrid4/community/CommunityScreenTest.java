/*
 * Opens CommunityMainActivity under Robolectric and checks three things: which ViewPager page each
 * kind of start intent lands on, what each setting panel item does when clicked, and that all five
 * pages give fragments of the expected classes with their views attached. setUp resets the
 * app-wide singletons before every test, and ShadowHostedActivities stands in for
 * LocalActivityManager so that activities hosted inside a tab can run.
 */
package com.oblaren.winguo.hybrid4.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.walletview.AboutFragment;
import com.oblaren.winguo.hybrid4.community.walletview.SettingsFragment;
import com.oblaren.winguo.hybrid4.community.walletview.ThemeFragment;
import com.oblaren.winguo.hybrid4.community.walletview.WalletFragment;
import com.oblaren.winguo.hybrid4.wallpaper.WallPaperMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The community screen opened as the Launcher, the toolbar widget and download notifications open it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostedActivities.class)
public class CommunityScreenTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// LauncherAppState and SettingsStore are destroyed and created again so that each test
		// gets fresh instances. The other getInstance calls set up the remaining singletons before
		// any activity starts.
		LauncherAppState.destroyInstance();
		LauncherAppState.createInstance(app).initTheme("default");
		SettingsStore.destroyInstance();
		SettingsStore.getInstance(app);
		AccountManager.getInstance(app);
		AnalyticsManager.getInstance(app);
		VersionChecker.getInstance(app);
		// The shadow's list is static, so clearing it keeps activities hosted by earlier tests
		// out.
		ShadowHostedActivities.hosted.clear();
	}

	private CommunityMainActivity open(Intent intent) {
		// Callers pass only extras; setClass and setFlags overwrite any component or flags the
		// intent already carried.
		intent.setClass(app, CommunityMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityController<CommunityMainActivity> controller = Robolectric.buildActivity(CommunityMainActivity.class, intent);
		// setup drives the activity through create, start, postCreate, resume and visible.
		// onAttachedToWindow is then called by hand, and the main looper is idled so posted work
		// has run before the caller reads the pager.
		controller.setup();
		controller.get().onAttachedToWindow();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	private static int currentTab(CommunityMainActivity activity) {
		return ((ViewPager) activity.findViewById(R.id.hybrid4_content_view_pager)).getCurrentItem();
	}

	@Test
	public void eachOpenerLandsOnTheTabItAsksFor() {
		// The wallet start type lands on page 1 with the setting panel hidden, the platform entry
		// also on 1, both theme extras on 3, and my shares on 0.
		CommunityMainActivity wallet = open(new Intent().putExtra(CommunityIntentKeys.EXTRA_START_TYPE, CommunityIntentKeys.START_TYPE_WALLET));
		assertEquals(1, currentTab(wallet));
		assertEquals(View.INVISIBLE, wallet.findViewById(R.id.hybrid4_setting_panel).getVisibility());

		CommunityMainActivity platform = open(new Intent().putExtra(CommunityIntentKeys.EXTRA_ENTRY, CommunityIntentKeys.ENTRY_PLATFORM));
		assertEquals(1, currentTab(platform));

		CommunityMainActivity themes = open(new Intent().putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_THEMES));
		assertEquals(3, currentTab(themes));

		CommunityMainActivity download = open(new Intent().putExtra(CommunityIntentKeys.KEY_PAGE, CommunityIntentKeys.PAGE_THEME));
		assertEquals(3, currentTab(download));

		CommunityMainActivity mine = open(new Intent().putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_MY_SHARES));
		assertEquals(0, currentTab(mine));
	}

	@Test
	public void thePanelsItemsOpenTheirTabsOrFinishWithTheLaunchersResultCodes() {
		CommunityMainActivity activity = open(new Intent());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hybrid4_setting_panel).getVisibility());

		// Each pair is a panel item's view id and the page its click must show, with the panel
		// hidden afterwards. Each item gets a fresh activity so one click cannot affect the next.
		int[][] tabs = { { 1002, 1 }, { 1004, 3 }, { 1005, 4 }, { 1006, 0 }, { 1008, 2 } };
		for (int[] item : tabs) {
			activity = open(new Intent());
			activity.findViewById(item[0]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("item " + item[0], item[1], currentTab(activity));
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.hybrid4_setting_panel).getVisibility());
		}

		// Each pair is an item's view id and the literal result code the activity must finish
		// with.
		int[][] results = { { 1001, 100663296 }, { 1007, 83886080 }, { 1009, 134217728 }, { 1010, 67108864 } };
		for (int[] item : results) {
			activity = open(new Intent());
			activity.findViewById(item[0]).performClick();
			assertTrue(activity.isFinishing());
			assertEquals("item " + item[0], item[1], shadowOf(activity).getResultCode());
		}

		// Item 1003 also finishes the activity, but it starts the wallpaper activity, which is
		// read from the application's queue of started activities.
		activity = open(new Intent());
		activity.findViewById(1003).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(WallPaperMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFiveTabsShow() {
		// The loop moves the pager to each page in turn and idles so the page can be built. It
		// then checks that getItem gives the expected class with a view attached to a parent.
		CommunityMainActivity activity = open(new Intent().putExtra(CommunityIntentKeys.EXTRA_TAB, CommunityIntentKeys.TAB_MINE));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hybrid4_content_view_pager);
		assertEquals(5, pager.getAdapter().getCount());
		Class<?>[] pages = { com.oblaren.winguo.hybrid4.community.walletview.DeskSettingFragment.class, WalletFragment.class,
				SettingsFragment.class, ThemeFragment.class, AboutFragment.class };
		for (int i = 0; i < pages.length; i++) {
			pager.setCurrentItem(i);
			ShadowLooper.idleMainLooper();
			android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			assertEquals(pages[i], page.getClass());
			assertTrue(pages[i].getSimpleName(), page.getView() != null && page.getView().getParent() != null);
		}
	}
}
