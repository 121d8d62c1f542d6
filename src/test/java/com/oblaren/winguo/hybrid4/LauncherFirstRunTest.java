package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.tutorials.InstallWizardActivity;
import com.oblaren.winguo.hybrid4.tutorials.SplashActivity;
import com.oblaren.winguo.hybrid4.utils.LoadingDialog1;
import com.oblaren.winguo.hybrid4.utils.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The first run: splash, install wizard and tutorial, through the Launcher as the HOME intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherFirstRunTest {

    @Test
    public void aFirstStartShowsTheSplashTheWizardAndTheTutorialOverTheDesktopAndALaterStartNone() throws Exception {
        // The quick panel's own first-run tutorial (it pulls the panel down by itself) was seen before.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        ActivityController<Launcher> first = LauncherStart.startHome();
        Launcher launcher = first.get();
        InstallWizardActivity wizard = LauncherStart.showSplash(launcher);
        // The desktop waits for the style: its apps are scanned, but it does not load.
        for (int i = 0; i < 600 && launcher.innerAppManager.getInnerApps().isEmpty(); i++) {
            LauncherStart.step();
        }
        assertFalse(launcher.innerAppManager.getInnerApps().isEmpty());
        // Neither refreshing nor ready: the desktop load has not begun.
        assertFalse(launcher.appController.isRefreshing() || launcher.appController.isReady());

        // The wizard: its title and a page a style, opened on the second; a swipe on to the third shows that
        // style's name and bars, and a tap picks it.
        assertEquals("Choose your desktop style", text(wizard, R.id.header_label));
        ViewGroup cover = (ViewGroup) wizard.findViewById(R.id.cover);
        assertEquals(4, cover.getChildCount());
        int[] at = new int[2];
        cover.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            // Five events 50 ms apart: a DOWN, three MOVEs and an UP.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x goes 0.9, 0.7, 0.5, 0.3, 0.1 of the cover's width at half its height, a leftward
            // swipe to the next page.
            wizard.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, action,
                    at[0] + cover.getWidth() * (0.9f - step * 0.2f), at[1] + cover.getHeight() / 2f, 0));
        }
        assertEquals("Smart", text(wizard, R.id.guide_text));
        assertEquals("[50, 90, 70]", Arrays.toString(new int[] {bar(wizard, R.id.progress_memory),
                bar(wizard, R.id.progress_fluency), bar(wizard, R.id.progress_popularity)}));

        // Page index 2 is the third page, which the broadcast carries as select_id 3.
        LauncherStart.pickStyle(wizard, 2);
        Intent picked = null;
        // Keeps the last matching broadcast if there are several.
        for (Intent sent : shadowOf(launcher.getApplication()).getBroadcastIntents()) {
            if ("com.oblaren.winguo.hybrid4.ACTION_INSTALL_WIZARD_FINISHED".equals(sent.getAction())) {
                picked = sent;
            }
        }
        assertEquals(3, picked.getIntExtra("select_id", -1));
        // The loading screen shows while the load adds the local shortcuts; each page laid out moves it on,
        // and reaching the home page closes it.
        Intent loading = null;
        for (int i = 0; i < 600 && (loading = shadowOf(launcher).getNextStartedActivity()) == null; i++) {
            LauncherStart.step();
        }
        assertEquals(LoadingDialog1.class.getName(), loading.getComponent().getClassName());
        // Robolectric only records a started activity, so the loading screen is built here from
        // its intent.
        LoadingDialog1 screen = Robolectric.buildActivity(LoadingDialog1.class, loading).setup().get();
        LauncherStart.awaitLoad(launcher);
        List<Integer> progress = new ArrayList<Integer>();
        for (Intent sent : shadowOf(launcher.getApplication()).getBroadcastIntents()) {
            if ("com.oblaren.winguo.loadingdialog1.progress.change".equals(sent.getAction())) {
                progress.add(sent.getIntExtra("progress", -1));
            }
        }
        // Only the last progress value is checked; it reaches 100 when the home page is laid out.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(screen.isFinishing());
        assertFalse(LoadingDialogHelper.isShowing());
        // The placed shortcuts are bound on the main thread, which a loaded machine may reach later.
        for (int i = 0; i < 600 && launcher.workspace.getHomeScreen().getChildCount() == 0; i++) {
            LauncherStart.step();
        }
        assertTrue(launcher.workspace.getHomeScreen().getChildCount() > 0);

        // The tutorial's pages show over the desktop; on the last, the done button dismisses them.
        View done = LauncherStart.lastTutorialPage(launcher);
        assertEquals(3, ((ViewPager) launcher.findViewById(R.id.guide_paper_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertNull(launcher.findViewById(R.id.guide_view_container));
        first.pause().stop().destroy();
        // Clears what the first start launched, so what follows comes from the later start only.
        shadowOf(launcher).clearNextStartedActivities();

        // A later start shows none of it.
        ActivityController<Launcher> later = LauncherStart.startHome();
        Intent next = shadowOf(later.get()).getNextStartedActivity();
        // The later start may launch nothing or anything but the splash.
        assertTrue(next == null || !next.getComponent().getClassName().equals(SplashActivity.class.getName()));
        LauncherStart.awaitLoad(later.get());
        assertNull(later.get().findViewById(R.id.guide_view_container));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int bar(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }
}
