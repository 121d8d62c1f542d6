/*
 * Reaches the desk settings tab through the launcher's real path and then checks its rows in three
 * passes over the one activity opened at the start. Screen rows are clicked and the next activity
 * recorded as started must be the expected class. Toggle rows are clicked and the value read back
 * through SettingsStore must have changed. The gestures and effects screens are then built from
 * the intents their rows started, to check the toast and the accessibility announcement each one
 * gives.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.google.common.collect.Iterables;

import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.ShadowHostedActivities;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.EffectsSettingsActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.FontSettingsActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.GestureActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.IconSettingsActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.LayoutSettingsActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.ScreenSafetyActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.SmartFolderActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.VoiceSettingsActivity;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The desk settings tab (tab 0), opened from the desktop's MENU: each row shows, and opens its screen or flips its setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostedActivities.class)
public class DeskSettingsTabTest {
	/**
	 * Read once per test instance, and the toggle pass reads each value back through this same
	 * object after every click.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SettingsStore settings = SettingsStore.peekInstance();

	@Test
	public void eachRowOpensItsScreenOrFlipsItsToggle() throws Exception {
		// The user's path: MENU on the desktop opens the community screen; its panel's desk settings item opens the tab.
		settings.setSortingPanelChecked(true);
		CommunityMainActivity activity = LauncherStart.openCommunityByMenu(LauncherStart.startLauncher().get());
		activity.findViewById(1006).performClick();
		// Idling runs whatever the panel click posted to the main looper, so the tab's rows exist
		// and are laid out before they are looked up.
		ShadowLooper.idleMainLooper();

		// Each row pairs a view id with the activity class its click must start; the reboot and
		// transparent bar rows both expect SimpleYesNoDialog rather than a screen of their own.
		Object[][] screens = { { R.id.layout_layout_settings, LayoutSettingsActivity.class },
				{ R.id.layout_icon_settings, IconSettingsActivity.class }, { R.id.layout_font_settings, FontSettingsActivity.class },
				{ R.id.layout_effect_settings, EffectsSettingsActivity.class }, { R.id.layout_voice_settings, VoiceSettingsActivity.class },
				{ R.id.layout_gesture, GestureActivity.class }, { R.id.layout_family_safe, SmartFolderActivity.class },
				{ R.id.layout_safe_center, ScreenSafetyActivity.class }, { R.id.layout_feedback, FeedbackActivity.class },
				{ R.id.layout_reboot_launcher, SimpleYesNoDialog.class }, { R.id.layout_transparent_nor_bar, SimpleYesNoDialog.class } };
		for (Object[] row : screens) {
			// isShown needs the view and every ancestor visible and attached, so a row hidden by a
			// setting or inside a hidden container fails here, before it is clicked.
			assertTrue(activity.findViewById((Integer) row[0]).isShown());
			activity.findViewById((Integer) row[0]).performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			// Only the explicit target's class name is compared, not the intent's extras or flags.
			assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
		}

		// Each row pairs a view id with a Callable that reads the current setting; the cast gives
		// each lambda a functional target type, which it needs inside an Object array.
		Object[][] toggles = {
				{ R.id.layout_scroll_option, (Callable<Boolean>) () -> settings.isWallpaperScrollEnabled() },
				{ R.id.layout_cycle_page_option, (Callable<Boolean>) () -> settings.isCyclePageEnabled() },
				{ R.id.layout_location_mode_option, (Callable<Boolean>) () -> settings.isLocationMode() },
				{ R.id.layout_lifeplatform_normal_enabled, (Callable<Boolean>) () -> settings.isLifePlatformNormalEnabled() },
				{ R.id.layout_hw_Tips_Enabled, (Callable<Boolean>) () -> settings.isHwTipsEnabled() } };
		for (Object[] row : toggles) {
			@SuppressWarnings("unchecked")
			Callable<Boolean> value = (Callable<Boolean>) row[1];
			// The value is read before the click and compared after it, so either starting state
			// passes; for example false before must become true after.
			boolean before = value.call();
			assertTrue(activity.findViewById((Integer) row[0]).isShown());
			activity.findViewById((Integer) row[0]).performClick();
			assertNotEquals(before, value.call());
		}

		// The gestures screen says which gesture it switched; the effects screen has the chosen effect read out.
		activity.findViewById(R.id.layout_gesture).performClick();
		// Robolectric only records started activities, so the recorded intent is replayed into a
		// freshly built GestureActivity to act on the screen the row opens.
		GestureActivity gestures = Robolectric.buildActivity(GestureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		gestures.findViewById(R.id.gesture2_layout).performClick();
		assertEquals("Swipe down off", ShadowToast.getTextOfLatestToast());
		AccessibilityManager speech = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// Accessibility is switched on before the effects screen is built, so code there that
		// checks it sees it enabled and its events are recorded by the shadow manager.
		shadowOf(speech).setEnabled(true);
		activity.findViewById(R.id.layout_effect_settings).performClick();
		EffectsSettingsActivity effects = Robolectric.buildActivity(EffectsSettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		effects.findViewById(R.id.effect_cubeout).performClick();
		// Only TYPE_ANNOUNCEMENT events are kept and the last one taken, so other events the
		// screen sends don't count; Iterables.getLast throws if no announcement was sent.
		AccessibilityEvent said = Iterables.getLast(Iterables.filter(shadowOf(speech).getSentAccessibilityEvents(),
				event -> event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT));
		// getText returns a list of CharSequence, so its toString wraps the single announced text
		// in square brackets.
		assertEquals("[Cube selected]", said.getText().toString());
	}
}
