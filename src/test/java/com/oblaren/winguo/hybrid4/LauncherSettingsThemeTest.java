/*
 * Checks that desktop settings and theme changes reach a running launcher. The settings path opens
 * the community activity with MENU, opens the desk settings tab and clicks through sub-screens
 * started for result. The tests hand each result back by hand through Robolectric's shadows,
 * because those activities are built separately rather than launched. For the theme tests, a real
 * theme APK is built with aapt and registered in the shadow package manager, then the switch-theme
 * and package-removed broadcasts are sent. Results are read from private fields by reflection,
 * ScreenLayout's statics, SettingsStore and the feedback icon's drawable.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.oblaren.launchersupport.app.innerapp.InnerAppIconView2;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.ShadowHostedActivities;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.launcher.IconSettingsActivity;
import com.oblaren.winguo.hybrid4.community.settings.launcher.LayoutSettingsActivity;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Desktop settings and themes reaching the Launcher started as HOME. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHostedActivities.class)
public class LauncherSettingsThemeTest {
    /**
     * The same package name goes into the built manifest, the installed PackageInfo and the
     * broadcasts, so all three must agree.
     */
    private static final String THEME = "com.example.theme";
    /** The theme package's feedback icon: a solid colour no built-in icon has. */
    private static final int THEME_GREEN = 0xFF00C853;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Launcher launcher;

    @Before
    public void start() throws Exception {
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(),
                LauncherStart.APPS);
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        launcher = LauncherStart.startLauncher().get();
        shadowOf(launcher).clearNextStartedActivities();
    }

    @Test
    public void returningFromTheDesktopSettingsAppliesTheGridAndPaging() throws Exception {
        // Both private flags start false on a fresh launcher.
        assertFalse(field(launcher.workspaceContainer, "cycle"));
        assertFalse(field(launcher.workspace, "wallRollEnabled"));
        View mail = LauncherStart.findByText(launcher.workspace, "mail");
        // The cell width is read before the change, so the narrower 5 x 5 cell can be detected
        // afterwards.
        int cellWidth = mail.getWidth();

        returnFromDesktopSettings(new Settings() {
            public void change(CommunityMainActivity settings) throws Exception {
                // The layout screen picks the 5 x 5 grid.
                settings.findViewById(R.id.layout_layout_settings).performClick();
                LayoutSettingsActivity layout = (LayoutSettingsActivity) open(settings);
                layout.findViewById(R.id.layout_layout_25).performClick();
                // Back finishes the layout screen with its result, which close then passes to the
                // settings tab.
                layout.onBackPressed();
                close(settings, layout);
                // These clicks toggle options from their starting values; afterwards the
                // launcher's cycle and wallRollEnabled flags read true.
                settings.findViewById(R.id.layout_cycle_page_option).performClick();
                settings.findViewById(R.id.layout_scroll_option).performClick();
                settings.findViewById(R.id.layout_location_mode_option).performClick();
                settings.findViewById(R.id.layout_lifeplatform_normal_enabled).performClick();
            }
        });

        // More columns leave each cell narrower, so the mail icon's view shrinks.
        assertEquals(5, ScreenLayout.getColumns());
        assertTrue(mail.getWidth() < cellWidth);
        assertTrue(field(launcher.workspaceContainer, "cycle"));
        assertTrue(field(launcher.workspace, "wallRollEnabled"));
    }

    @Test
    public void theIconSizePickedInTheIconSettingsIsTheSizeTheDesktopDraws() throws Exception {
        returnFromDesktopSettings(new Settings() {
            public void change(CommunityMainActivity settings) throws Exception {
                settings.findViewById(R.id.layout_icon_settings).performClick();
                IconSettingsActivity icons = (IconSettingsActivity) open(settings);
                // The slider let go at its left end: the smallest of the three sizes.
                SeekBar slider = (SeekBar) icons.findViewById(R.id.icon_s_1);
                // setProgress does not call the listener's onStopTrackingTouch, so it is called by
                // hand to let the screen apply the choice.
                slider.setProgress(0);
                icons.onStopTrackingTouch(slider);
                icons.onBackPressed();
                close(settings, icons);
            }
        });

        assertEquals(ScreenLayout.getSmallIconSize(), launcher.screenLayoutSpec.getIconSizeSpec().iconSize);
    }

    @Test
    public void theSwitchThemeBroadcastReskinsTheDesktopIconsFromTheThemePackage() throws Exception {
        installTheme();
        assertFalse(themeIcon());

        // The extra names the installed theme package; idle(2) gives the launcher's scan time to
        // reload icons.
        launcher.sendBroadcast(new Intent("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME").putExtra("themeName", THEME));
        idle(2);

        assertEquals(THEME, SettingsStore.peekInstance().getCurrentThemeName());
        assertTrue(themeIcon());
    }

    @Test
    public void removingTheThemeInForceFallsBackToTheDefaultTheme() throws Exception {
        installTheme();
        launcher.sendBroadcast(new Intent("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME").putExtra("themeName", THEME));
        idle(2);
        assertTrue(themeIcon());

        // The package is deleted before the broadcast, so when the launcher handles it the theme
        // is already gone.
        shadowOf(launcher.getPackageManager()).deletePackage(THEME);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + THEME)));
        idle(2);

        assertEquals("default", SettingsStore.peekInstance().getCurrentThemeName());
        assertTrue(LauncherAppState.getInstance().getThemeResManager().isDefaultTheme());
        assertFalse(themeIcon());
    }

    private interface Settings {
        void change(CommunityMainActivity settings) throws Exception;
    }

    /** MENU opens the community screen; its desk settings tab changes settings; BACK returns to the Launcher. */
    private void returnFromDesktopSettings(Settings changes) throws Exception {
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle(1);
        // The intent is popped here and reused later for receiveResult, which matches the result
        // to this request.
        ShadowActivity.IntentForResult opened = shadowOf(launcher).getNextStartedActivityForResult();
        CommunityMainActivity settings = Robolectric.buildActivity(CommunityMainActivity.class, opened.intent).setup().get();
        // Called by hand, since the activity is built directly rather than shown by a window.
        settings.onAttachedToWindow();
        settings.findViewById(1006).performClick();
        idle(1);
        changes.change(settings);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // BACK must finish the settings screen with a result code for the launcher.
        assertTrue(settings.isFinishing());

        // Delivers the settings' result code to the launcher as if the activity had returned;
        // idle(3) lets the launcher apply it.
        shadowOf(launcher).receiveResult(opened.intent, shadowOf(settings).getResultCode(), null);
        idle(3);
    }

    /** Starts the screen the settings tab asked for. */
    private static Activity open(CommunityMainActivity settings) throws Exception {
        // peek leaves the request in the queue, so close can later pop the same intent and match
        // the result to it.
        Intent intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
        // The activity class is taken from the intent's component.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Hands a finished screen's result back to the settings tab that started it. */
    private static void close(CommunityMainActivity settings, Activity screen) {
        assertTrue(screen.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
    }

    /** Whether the desktop's feedback icon is the theme package's drawable. */
    private boolean themeIcon() {
        InnerAppIconView2 feedback = (InnerAppIconView2) LauncherStart.findByText(launcher.workspace, "Feedback");
        // The theme's shape inflates to a GradientDrawable whose solid colour is THEME_GREEN; any
        // other drawable or colour counts as not themed.
        return feedback.getIcon() instanceof GradientDrawable
                && ((GradientDrawable) feedback.getIcon()).getColor().getDefaultColor() == THEME_GREEN;
    }

    /** Builds a theme package with aapt (as the build makes the app's own resources) and installs it. */
    private void installTheme() throws Exception {
        File root = folder.newFolder("theme");
        File drawable = new File(root, "res/drawable");
        drawable.mkdirs();
        write(new File(root, "AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + THEME + "\"><application android:label=\"Theme\"/></manifest>");
        // The drawable's resource name is the one looked up for the feedback icon, with a colour
        // THEME_GREEN matches.
        write(new File(drawable, "winguo_theme_icon_feedback.xml"), "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\">"
                + "<solid android:color=\"#FF00C853\"/><size android:width=\"48dp\" android:height=\"48dp\"/></shape>");
        File apk = new File(root, "theme.apk");
        // Compiles the manifest and res folder against the framework resources, so android:
        // attributes resolve, into theme.apk; -f overwrites. Output is merged into one stream, and
        // exit code 0 is required.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", root + "/AndroidManifest.xml", "-S", root + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        assertEquals(0, aapt.waitFor());

        PackageInfo theme = new PackageInfo();
        theme.packageName = THEME;
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = THEME;
        // Both source paths point at the built APK, so the theme's resources can be loaded from
        // it.
        theme.applicationInfo.sourceDir = theme.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(launcher.getPackageManager()).installPackage(theme);
    }

    private static void write(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    private static boolean field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(owner);
    }

    /** Lets the main looper and the worker the scans use run for a while. */
    private static void idle(int seconds) throws Exception {
        // Each step advances the paused main clock by 50 ms and sleeps 5 ms of real time for the
        // worker thread. One unit is 20 steps, one simulated second: idle(2) runs 40 steps, about
        // 200 ms of real sleep.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
