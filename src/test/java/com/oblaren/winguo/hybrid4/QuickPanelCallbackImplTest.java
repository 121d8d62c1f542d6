package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.stubs.classify.ClassifyServer;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.folder.FolderHostView2;
import com.oblaren.winguo.hybrid4.utils.LoadingDialogHelper;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickPanelCallbackImplTest {
    private static final String[] APPS = { "com.example.camera", "com.example.music", "com.example.browser",
            "com.example.calendar", "com.example.chat", "com.example.map" };

    /** Starts the desktop (its apps lie loose on the second page); tutorialSeen false is a first run. */
    private static Launcher start(boolean tutorialSeen) throws Exception {
        // The apps are installed before the launcher starts, so they are on the desktop when it
        // first lays out.
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(), APPS);
        // Stored before the launcher starts, so the start sees it: false makes the first-run
        // tutorial play.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(tutorialSeen);
        Launcher launcher = LauncherStart.startLauncher().get();
        // Drops whatever the start launched, so the tests see only what they start themselves.
        shadowOf(launcher).clearNextStartedActivities();
        return launcher;
    }

    /**
     * Runs the main looper for a while. Robolectric runs a looper's idle handlers (where the serial
     * queue's posted steps run) only after it has dispatched a message, as a device's looper does when
     * it goes idle after one: each step dispatches one.
     */
    private static void idle(long millis) throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        // One round per 50 ms, rounded up: 1000 ms is 20 rounds, 13000 ms is 260.
        for (long t = 0; t < millis; t += 50) {
            // An empty message gives the looper something to dispatch, so its idle handlers run
            // after it.
            main.post(new Runnable() {
                public void run() {
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A little real time each round lets the background worker move on while the looper's
            // clock is advanced by hand.
            Thread.sleep(5);
        }
    }

    /** Runs the looper until the sort's loading dialog has come and gone (the worker groups meanwhile). */
    private static void settle() throws Exception {
        // At least 20 rounds (one second) so the dialog has time to appear, then until it is gone,
        // with a cap of 300 rounds (15 seconds) so a dialog that never closes cannot hang the
        // test.
        for (int i = 0; i < 300 && (i < 20 || LoadingDialogHelper.isShowing()); i++) {
            idle(50);
        }
    }

    /** Counts the folders and the loose icons on all screens but the home page (the apps lie on the next). */
    private static int[] census(Launcher launcher) {
        int folders = 0, icons = 0;
        for (int s = 0; s < launcher.workspace.getChildCount(); s++) {
            Screen3 screen = (Screen3) launcher.workspace.getChildAt(s);
            // The home page is left out, so its items never count.
            if (screen == launcher.workspace.getHomeScreen()) continue;
            for (int i = 0; i < screen.getChildCount(); i++) {
                View v = screen.getChildAt(i);
                if (v instanceof FolderContainer) folders++;
                else if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).type == 0) icons++;
            }
        }
        // Returned as {folders, loose icons}.
        return new int[] { folders, icons };
    }

    /** Pulls the quick panel down on the desktop, slowly, and lets it go mostly open: it stays open. */
    private static void pullDownThePanel(Launcher launcher) throws Exception {
        // Every event of the gesture carries this as its down time.
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, down, MotionEvent.ACTION_DOWN, 160, 100);
        for (int step = 1; step <= 8; step++) {
            // 10 px every 100 ms: eight moves bring y from 100 to 180, slow enough to count as a
            // slow pull.
            touch(launcher, down, down + step * 100, MotionEvent.ACTION_MOVE, 160, 100 + step * 10);
        }
        // Let go at 80 px down, far enough for the panel to stay open.
        touch(launcher, down, down + 1000, MotionEvent.ACTION_UP, 160, 180);
        // The panel is only checked once it has had a second to settle.
        idle(1000);
        assertTrue(launcher.workspaceContainer.isQuickPanelShowing());
    }

    /** Picks a sort in the pulled-down panel: the panel closes, the sort runs, and the result is counted. */
    private static int[] pick(Launcher launcher, int button) throws Exception {
        pullDownThePanel(launcher);
        launcher.findViewById(button).performClick();
        settle();
        // Picking a sort also closes the panel.
        assertFalse(launcher.workspaceContainer.isQuickPanelShowing());
        return census(launcher);
    }

    private static void touch(Launcher launcher, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        launcher.workspaceContainer.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Quick sort groups the icons into folders, flat lays them all out again, pro files them by category. */
    @Test
    public void eachSortPickedInThePulledDownPanelRunsItsSort() throws Exception {
        Launcher launcher = start(true);
        assertEquals(0, census(launcher)[0]);

        // Folders appear only after the quick sort.
        assertTrue(pick(launcher, R.id.button_quick_sort)[0] > 0);

        int[] flat = pick(launcher, R.id.button_flat_sort);
        assertEquals(0, flat[0]);
        // At least one loose icon per installed app; other icons may lie loose too.
        assertTrue(flat[1] >= APPS.length);

        // Pro sort files the apps by the categories the classify server gives their packages.
        ClassifyServer server = new ClassifyServer(new File("stubs/data/app_categories.txt"));
        // Set before the pick, so the pro sort's classify lookup goes to this server.
        System.setProperty("com.oblaren.launchersupport.classify.server", server.start(0));
        try {
            pick(launcher, R.id.button_pro_sort);
            // Sorted map and sets make the toString below independent of screen and folder order.
            Map<String, Set<String>> folders = new TreeMap<String, Set<String>>();
            for (int s = 0; s < launcher.workspace.getChildCount(); s++) {
                Screen3 screen = (Screen3) launcher.workspace.getChildAt(s);
                for (int i = 0; i < screen.getChildCount(); i++) {
                    if (screen.getChildAt(i) instanceof FolderHostView2) {
                        FolderHostView2 folder = (FolderHostView2) screen.getChildAt(i);
                        Set<String> apps = new TreeSet<String>();
                        for (Object item : folder.getFolderItems()) {
                            apps.add(((ItemInfo) ((View) item).getTag()).pkgName);
                        }
                        folders.put(folder.getFolderLabel(), apps);
                    }
                }
            }
            // stubs/data/app_categories.txt; the labels are the categories' folder labels.
            assertEquals("{Chat=[com.example.chat], Internet=[com.example.browser], Maps=[com.example.map], "
                    + "Player=[com.example.music], Tools=[com.example.calendar, com.example.camera]}", folders.toString());
        } finally {
            // The server is stopped and the property cleared even when an assertion fails, so no
            // later test reaches a stopped server.
            server.stop();
            System.clearProperty("com.oblaren.launchersupport.classify.server");
        }
    }

    /** Combine, picked in the panel pulled down on the desktop, folds the loose icons into folders there. */
    @Test
    public void combineSortPickedInThePulledDownPanelFoldsTheLooseIcons() throws Exception {
        Launcher launcher = start(true);
        Screen3 home = launcher.workspace.getHomeScreen();
        // Counted before the sort, to show afterwards that the home page is untouched.
        int homeItems = home.getChildCount();
        int[] after = pick(launcher, R.id.button_combine_sort);
        assertTrue(after[0] > 0);
        // Combine leaves no loose icon on any page but home.
        assertEquals(0, after[1]);
        // The home page is no part of the sort: it keeps what it holds.
        assertEquals(homeItems, home.getChildCount());
    }

    /** A pull let go after a short way hides the panel that its first move showed. */
    @Test
    public void aShortPullLetGoHidesThePanelAgain() throws Exception {
        Launcher launcher = start(true);
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, down, MotionEvent.ACTION_DOWN, 160, 100);
        touch(launcher, down, down + 100, MotionEvent.ACTION_MOVE, 160, 110);
        // A single 10 px move already shows the panel.
        assertTrue(launcher.workspaceContainer.isQuickPanelShowing());
        // Let go at only 10 px down, too short a pull to keep the panel open.
        touch(launcher, down, down + 200, MotionEvent.ACTION_UP, 160, 110);
        idle(1000);

        assertFalse(launcher.workspaceContainer.isQuickPanelShowing());
        // Hidden means GONE, not merely reported as not showing.
        assertEquals(View.GONE, launcher.findViewById(R.id.quick_panel).getVisibility());
    }

    /**
     * A first run: the tutorial pulls the panel down by itself and plays; its dismiss button, tapped
     * on the desktop, closes the panel and the desktop takes touches again (a swipe up opens search).
     */
    @Test
    public void theFirstRunTutorialLeavesTheDesktopTakingTouchesOnceDismissed() throws Exception {
        Launcher launcher = start(false);
        // Waits up to 100 rounds of 100 ms (10 seconds) for the tutorial to pull the panel down.
        for (int i = 0; i < 100 && !launcher.workspaceContainer.isQuickPanelShowing(); i++) {
            idle(100);
        }
        assertTrue(launcher.workspaceContainer.isQuickPanelShowing());
        // The tutorial plays for twelve seconds and ends on its dismiss and proceed buttons.
        idle(13000);

        View dismiss = launcher.findViewById(R.id.sort_dismiss);
        int[] button = new int[2];
        int[] desktop = new int[2];
        dismiss.getLocationInWindow(button);
        launcher.workspaceContainer.getLocationInWindow(desktop);
        // The button's centre in the container's own coordinates, since the touches are dispatched
        // to the container.
        float x = button[0] - desktop[0] + dismiss.getWidth() / 2f;
        float y = button[1] - desktop[1] + dismiss.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, down, MotionEvent.ACTION_DOWN, x, y);
        // A 50 ms press at one spot is a tap.
        touch(launcher, down, down + 50, MotionEvent.ACTION_UP, x, y);
        idle(1000);
        assertFalse(launcher.workspaceContainer.isQuickPanelShowing());

        // Search opening on a swipe up shows the desktop takes touches again.
        LauncherStart.swipeUp(launcher);
        idle(1000);
        assertTrue(launcher.searchBar.isShown());
    }
}
