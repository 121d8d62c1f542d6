/*
 * Covers the default-home flow in two tests. The first registers a second home activity, resets
 * the app singletons, clicks the default-home row in CommunityMainActivity and builds
 * ResolverActivity from the intent that click started. It then checks that the chooser lists
 * exactly Launcher and the other home, and that the only preferred activity afterwards is
 * Launcher, under a home filter. The second starts EmptyActivity as a wizard host, sends it screen
 * rectangles by local broadcast and checks the wizard is shown with the always button's label. The
 * two nested shadows answer package service calls that Robolectric rejects.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AppGlobals;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityIntentKeys;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.ShadowHostedActivities;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** The default-home chooser as the desk settings open it, and its wizard as the chooser starts it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {

	@Test
	@Config(shadows = { ShadowHostedActivities.class, PackageMonitorCallbacks.class, LastChosenActivity.class })
	public void theChooserListsTheHomeActivitiesAndSetsTheLauncherAsThePreferredOne() {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// the platform package, whose resolver resources the chooser takes, and a second home app
		shadowOf(pm).addPackage("android");
		ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(pm).addActivityIfNotPresent(otherHome);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// MAIN with HOME and DEFAULT makes the second app resolve as a home activity, giving the
		// chooser two entries to list.
		shadowOf(pm).addIntentFilterForActivity(otherHome, home);

		// Reset and recreated so CommunityMainActivity starts against fresh singletons.
		LauncherAppState.destroyInstance();
		LauncherAppState.createInstance(app).initTheme("default");
		SettingsStore.destroyInstance();
		SettingsStore.getInstance(app);
		AccountManager.getInstance(app);
		AnalyticsManager.getInstance(app);
		VersionChecker.getInstance(app);
		Intent deskSettings = new Intent(app, CommunityMainActivity.class).putExtra(CommunityIntentKeys.EXTRA_TAB, CommunityIntentKeys.TAB_MINE);
		Robolectric.buildActivity(CommunityMainActivity.class, deskSettings).setup().get().findViewById(R.id.layout_default_home).performClick();
		// The intent the row's click started is taken from the application's queue and used
		// unchanged to build the chooser.
		Intent opened = shadowOf(app).getNextStartedActivity();

		ResolverActivity chooser = Robolectric.buildActivity(ResolverActivity.class, opened).setup().get();
		assertFalse(chooser.resolverFailed);
		Set<String> listed = new HashSet<String>();
		// The test compares a set of class names, so list order does not matter.
		for (int i = 0; i < chooser.adapter.getCount(); i++) {
			listed.add(chooser.adapter.resolveInfoForPosition(i).activityInfo.name);
		}
		assertEquals(new HashSet<String>(Arrays.asList(Launcher.class.getName(), otherHome.getClassName())), listed);

		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> preferred = new ArrayList<ComponentName>();
		// A null package name asks for the preferred activities of every package. The entry
		// reaches this list through the LastChosenActivity shadow's addPreferredActivity call.
		pm.getPreferredActivities(filters, preferred, null);
		assertEquals(Arrays.asList(new ComponentName(app, Launcher.class)), preferred);
		assertTrue(filters.get(0).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void theWizardPointsAtTheChoosersEntryAndAlwaysButton() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		// With type 4 the host must build a ListWizardView and start an activity for result whose
		// intent has the home category, as the next two asserts check.
		intent.putExtra("type", 4);
		intent.putExtra("always_name", "Always");
		ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
		EmptyActivity wizardHost = controller.get();
		assertTrue(wizardHost.wizard instanceof ListWizardView);
		assertTrue(shadowOf(wizardHost).getNextStartedActivityForResult().intent.hasCategory(Intent.CATEGORY_HOME));

		Intent rects = new Intent(EmptyActivity.showAction);
		// The rectangles travel in the broadcast as Parcelable extras under app_rect and
		// always_rect.
		rects.putExtra("app_rect", new Rect(10, 300, 200, 60));
		rects.putExtra("always_rect", new Rect(10, 500, 120, 48));
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(rects);
		// the home picker it opened comes in front of the wizard's host
		controller.pause();
		// Idling after the pause runs the broadcast delivery and any work it posted before the
		// wizard is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, wizardHost.wizard.getVisibility());
		// Either condition passes, so a wizard shown through a window without a parent view still
		// counts.
		assertTrue(wizardHost.wizard.getParent() != null || wizardHost.wizard.isAttachedToWindow());
		// Only the end of the label is matched, with the name in double quotes, so the leading
		// text may vary.
		assertTrue(wizardHost.wizard.alwaysNameText.getText().toString().endsWith("\"Always\""));
	}

	/** The platform's package service takes package monitor callbacks, which Robolectric's refuses. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class PackageMonitorCallbacks extends ShadowApplicationPackageManager {
		/**
		 * Both bodies are empty, so registering and unregistering are accepted and do nothing.
		 */
		@Implementation
		protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
		}

		@Implementation
		protected void unregisterPackageMonitorCallback(IRemoteCallback callback) {
		}
	}

	/**
	 * The platform's package service keeps the last chosen activity for a filter as a preferred
	 * activity; Robolectric's refuses the call, this hands it to its preferred activities.
	 */
	@Implements(value = AppGlobals.class, isInAndroidSdk = false)
	public static class LastChosenActivity {
		@Implementation
		protected static IPackageManager getPackageManager() {
			// Robolectric's own package service; every call except setLastChosenActivity is
			// forwarded to it by reflection.
			final Object robolectric = ShadowActivityThread.getPackageManager();
			return (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
					new Class<?>[] { IPackageManager.class }, (proxy, method, args) -> {
						if (!method.getName().equals("setLastChosenActivity")) {
							return method.invoke(robolectric, args);
						}
						RuntimeEnvironment.getApplication().getPackageManager()
								.addPreferredActivity((IntentFilter) args[3], (Integer) args[4], null, (ComponentName) args[5]);
						return null;
					});
		}
	}
}
