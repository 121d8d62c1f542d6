package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The desktop's jobs, through the Launcher as the HOME intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        // Each app installed here shows one icon on the desktop, which the first test counts.
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(),
                LauncherStart.APPS);
        // The quick panel's first-run tutorial (it pulls the panel down by itself) was seen before.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        controller = LauncherStart.startLauncher();
        launcher = controller.get();
        // The load shows the loading dialog; the jobs start after it.
        shadowOf(launcher).clearNextStartedActivities();
    }

    @Test
    public void theInstalledAppsShowAsIconsAndTappingOneLaunchesIt() {
        List<LocalAppIconView2> icons = new ArrayList<LocalAppIconView2>();
        LauncherStart.collect(launcher.workspace, LocalAppIconView2.class, icons);
        // One icon per installed app, and no more.
        assertEquals(LauncherStart.APPS.length, icons.size());

        View mail = LauncherStart.findByText(launcher.workspace, "mail");
        mail.performClick();
        // The click only posts the launch; idling runs it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
    }

    @Test
    public void swipingUpOpensTheSearchPanelAndBackClosesIt() {
        LauncherStart.swipeUp(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.searchBar.isShown());

        pressBack();
        runAnimations();
        assertFalse(launcher.searchBar.isShown());
        // BACK is consumed by closing the panel, so the Launcher stays open.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aLongPressOnThePageEntersEditModeAndBackLeavesIt() {
        launcher.workspace.getCurrentScreen().performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // State 1 is edit mode; 0 is the normal desktop.
        assertEquals(1, launcher.workspace.getState());

        pressBack();
        assertEquals(0, launcher.workspace.getState());
    }

    @Test
    public void menuOpensTheCommunityScreenForRequest148() throws Exception {
        LauncherStart.openCommunityByMenu(launcher);

        // A later start whose quick panel tutorial has not been seen: the load ends with the tutorial
        // pulling the panel down, and MENU ends it first (the quick panel goes before the menu).
        controller.pause().stop().destroy();
        // The settings store outlives the destroyed activity, so peekInstance reaches the same
        // one.
        SettingsStore.peekInstance().setSortingPanelChecked(false);
        controller = LauncherStart.startLauncher();
        launcher = controller.get();
        shadowOf(launcher).clearNextStartedActivities();
        // The weather refresh that the load's move to the home page queues pulls it down.
        for (int i = 0; i < 100 && !launcher.workspaceContainer.isQuickPanelShowing(); i++) {
            LauncherStart.step();
        }
        assertTrue(launcher.workspaceContainer.isQuickPanelShowing());
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.workspaceContainer.isQuickPanelShowing());
        // MENU only closes the panel here; no activity is started for it.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        LauncherStart.openCommunityByMenu(launcher);
    }

    /** Runs the search panel's running view animation to its end (nothing draws frames here). */
    private void runAnimations() {
        View container = launcher.findViewById(R.id.hybrid4_search_container);
        Animation animation = container.getAnimation();
        if (animation != null) {
            // Started at 0 and sampled at 60 s, the animation is past its end, so its end
            // callbacks run; this holds while it is shorter than a minute.
            animation.setStartTime(0);
            animation.getTransformation(60000, new Transformation());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        // BACK is consumed: it unwinds a layer and never closes the desktop.
        assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
