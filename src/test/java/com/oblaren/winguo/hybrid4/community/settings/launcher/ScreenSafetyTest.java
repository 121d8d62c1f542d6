/*
 * Walks the screen-lock setup from the desktop: the Launcher starts, MENU opens the community
 * screen, and the desk settings item and screen lock row lead to ScreenSafetyActivity, built from
 * the intent the row started. Turning the lock on through settingsButton must set the store flag
 * and, after polling, start LockScreenService. The pattern button starts out disabled; once the
 * lock is on, its click opens PasswordActivity, where drawing the same pattern twice stores it in
 * PatternLockManager. Each step needs the state the step before it leaves, so the clicks must run
 * in this order.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.ShadowHostedActivities;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lock.LockScreenService;
import com.oblaren.winguo.hybrid4.lock.LockTestSupport;
import com.oblaren.winguo.hybrid4.lock.pattern.PasswordActivity;
import com.oblaren.winguo.hybrid4.lock.pattern.PatternLockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Screen-lock settings, opened from the desk settings tab's row, switch the lock of the lock area and make its pattern. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostedActivities.class)
public class ScreenSafetyTest {

    @Test
    public void theScreenLockIsSwitchedOnAndAPatternCanBeMade() throws Exception {
        // The application is kept because the row and the lock switch start their intents and
        // services on it rather than on a screen.
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore settings = SettingsStore.peekInstance();

        // The user's path: MENU on the desktop, the menu panel's desk settings item, the tab's screen lock row.
        settings.setSortingPanelChecked(true);
        // The desk settings item is looked up by the plain id 1006 rather than by an R.id
        // constant.
        CommunityMainActivity community = LauncherStart.openCommunityByMenu(LauncherStart.startLauncher().get());
        community.findViewById(1006).performClick();
        // Idling runs what the click queued on the main looper, so the tab's rows exist before one
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        community.findViewById(R.id.layout_safe_center).performClick();
        // The row starts its intent on the application; building the screen from that intent keeps
        // any extras the row put on it.
        Intent row = shadowOf(app).getNextStartedActivity();
        ScreenSafetyActivity screen = Robolectric.buildActivity(ScreenSafetyActivity.class, row).setup().get();
        // Before the lock is switched on, the pattern button is disabled.
        assertFalse(screen.findViewById(R.id.enableSafetyButton).isEnabled());

        screen.findViewById(R.id.settingsButton).performClick();
        assertTrue(settings.isLockscreenEnabled());
        // The service start is polled rather than expected at once: up to 250 rounds of idling
        // plus a 20 ms sleep, about five seconds, ending as soon as LockScreenService is seen.
        boolean lockStarted = false;
        for (int i = 0; i < 250 && !lockStarted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round drains every queued service intent, so another service started first
            // cannot hide the lock service.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
                lockStarted |= LockScreenService.class.getName().equals(service.getComponent().getClassName());
            }
            Thread.sleep(20);
        }
        assertTrue(lockStarted);

        // With the lock on and no pattern yet, the pattern screen opens to make one.
        screen.findViewById(R.id.enableSafetyButton).performClick();
        Intent pattern = shadowOf(screen).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), pattern.getComponent().getClassName());
        assertEquals(0, pattern.getIntExtra("lock_pattern_work_type", -1));

        // The pattern drawn twice there is stored.
        PasswordActivity make = Robolectric.buildActivity(PasswordActivity.class, pattern).setup().get();
        View root = make.getWindow().getDecorView();
        LockTestSupport.frames(root, 50);
        // The five-point pattern is drawn twice, as the screen asks for a pattern and its
        // confirmation.
        LockTestSupport.drawPattern(root, make.findViewById(R.id.lock_pattern_view), "01258");
        LockTestSupport.drawPattern(root, make.findViewById(R.id.lock_pattern_view), "01258");
        // The screen must finish after the second matching draw, and only the full sequence checks
        // true, so a shorter prefix is refused.
        assertTrue(make.isFinishing());
        assertTrue(PatternLockManager.getInstance(app).checkPattern("01258"));
        assertFalse(PatternLockManager.getInstance(app).checkPattern("0125"));
    }
}
