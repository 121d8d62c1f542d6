/*
 * Drives the Launcher under Robolectric as the HOME intent starts it. Before each test, setUp
 * installs stub apps, stores a local weather server's URL in the weather preferences and gives the
 * device a cached network location in Beijing. Tests then act through long clicks, edit-menu
 * clicks, taps dispatched to the window, and MENU and BACK key events. Started activities are read
 * from the Launcher's shadow and answered with receiveResult, which plays through widget picking,
 * configuration, voice input and the menu screen. ReleasingHost records released widget ids. After
 * nearly every action the main looper advances one second so that posted and delayed work settles.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.iflytek.cloud.SpeechRecognizer;
import com.oblaren.gfc.VoiceFun.VoiceFunActivity;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup.MajinHWSetupActivity;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.widget.WidgetInfo;
import com.oblaren.launchersupport.widget.appwidget.AppWidgetHostView2;
import com.oblaren.stubs.weather.WeatherServer;
import com.oblaren.winguo.hybrid4.community.CommunityExtras;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackActivity;
import com.oblaren.winguo.hybrid4.innerapp.VoiceSearchIconView;
import com.oblaren.winguo.hybrid4.innerwidget.WGLifeplatform3in1;
import com.oblaren.winguo.hybrid4.innerwidget.WGLifeplatform41;
import com.oblaren.winguo.hybrid4.innerwidget.WGSearchBar41;
import com.oblaren.winguo.hybrid4.innerwidget.WGWeather41;
import com.oblaren.winguo.hybrid4.lifeplatform.RichscanAcitivity;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.wallpaper.WallPaperMainActivity;
import com.oblaren.winguo.hybrid4.weather.WeatherInformationsMainActivity;
import com.oblaren.winguo.hybrid4.weather.WeatherWidgetView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The desktop's widgets, voice and MENU jobs, through the Launcher as the HOME intent starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherWidgetsTest.ReleasingHost.class)
public class LauncherWidgetsTest {
    /**
     * The configure activity that pickWidget gives the test provider. The tests check that the
     * configure intent targets it.
     */
    private static final ComponentName CLOCK_CONFIGURE =
            new ComponentName("com.example.clock", "com.example.clock.Configure");

    /** The widget host as the platform's, and what it released. */
    @Implements(AppWidgetHost.class)
    public static class ReleasingHost extends ShadowAppWidgetHost {
        /**
         * Static, so one list serves every shadow instance. start clears it after the Launcher is
         * up, so ids released during start-up are not counted.
         */
        static final List<Integer> released = new ArrayList<Integer>();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            // super is not called, so no platform release happens. Only the id is noted, in call
            // order.
            released.add(appWidgetId);
        }
    }

    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private WeatherServer weather;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherStart.installApps(app.getPackageManager(), LauncherStart.APPS);
        // The weather server, and the device in Beijing.
        weather = new WeatherServer(new File("stubs/data/weather_cities.txt"));
        // Stores the stub's URL as ServerUrl in the weather preferences before the Launcher
        // starts.
        app.getSharedPreferences("com.oblaren.winguo.weather_prefrence", 0).edit()
                .putString("ServerUrl", weather.start(0)).commit();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.39);
        // The last known network location. The weather test expects the widget to show the city
        // for it, Beijing.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        controller = LauncherStart.startLauncher();
        launcher = controller.get();
        // Drops activities started during start-up, so next() and the for-result queue only see
        // what a test's own actions start.
        shadowOf(launcher).clearNextStartedActivities();
        ReleasingHost.released.clear();
    }

    @After
    public void stop() {
        weather.stop();
    }

    @Test
    public void theBuiltInWidgetsArePlacedFromTheEditMenuAndWork() throws Exception {
        // The home page has a free row for the toolbar; the others go on a page added beside it.
        editMode();
        placeWidget("Life toolbar");
        Screen3 home = launcher.workspace.getCurrentScreen();
        // Adds a page to the right of the home page, then snaps to it at home's index plus one,
        // without animation, so the next three widgets land there.
        home.findViewById(R.id.screen_add_right_button).performClick();
        idle();
        launcher.workspace.snapToScreen((Screen3) launcher.workspace.getChildAt(
                launcher.workspace.indexOfScreen(home) + 1), false);
        idle();
        placeWidget("Handwriting hint");
        placeWidget("Weather 4x1");
        placeWidget("Search 4x1");
        // BACK leaves edit mode. Each widget is then found with the(), which asserts exactly one
        // of that type under the given page.
        pressBack();

        WGLifeplatform41 toolbar = the(home, WGLifeplatform41.class);
        Screen3 page = launcher.workspace.getCurrentScreen();
        WGLifeplatform3in1 hint = the(page, WGLifeplatform3in1.class);
        WGWeather41 weather = the(page, WGWeather41.class);
        WGSearchBar41 searchBar = the(page, WGSearchBar41.class);

        // The weather shows the located city's, and the time; it opens its screen, its scan button the scanner.
        for (int i = 0; i < 200 && LauncherStart.findByText(weather, "Beijing") == null; i++) {
            LauncherStart.step();
        }
        assertNotNull(LauncherStart.findByText(weather, "Beijing"));
        assertNotNull(LauncherStart.findByText(weather, "3°"));
        assertNotNull(LauncherStart.findByText(weather, "Sunny"));
        assertNotNull(((ImageView) weather.findViewById(R.id.weather_widget_icon)).getDrawable());
        assertNotNull(((ImageView) weather.findViewById(R.id.hour_tens)).getDrawable());
        tap(the(weather, WeatherWidgetView.class));
        // next() idles first and fails if nothing was started.
        assertEquals(WeatherInformationsMainActivity.class.getName(), next().getComponent().getClassName());
        tap(weather.findViewById(R.id.weather_widget_scan));
        assertEquals(RichscanAcitivity.class.getName(), next().getComponent().getClassName());

        // The handwriting hint's hand starts the countdown over the widget.
        View hand = ((ViewGroup) hint.findViewById(R.id.lifeplatform_content)).getChildAt(0);
        // Its stroke is fitted to it by the stroke's own extent, 338 by 552 points.
        Field scale = hand.getClass().getDeclaredField("pathScale");
        scale.setAccessible(true);
        assertTrue(hand.getWidth() > 0 && hand.getHeight() > 0);
        // The scale is the smaller of two fits: 40% of the hand's width over 338, and its full
        // height over 552. For example, a 400 by 300 view gives min(160/338 ≈ 0.4734, 300/552 ≈
        // 0.5435) = 0.4734, checked to within 1e-5.
        assertEquals(Math.min(hand.getWidth() * 0.4f / 338, hand.getHeight() / 552f), scale.getFloat(hand), 1e-5f);
        tap(hand);
        View countdown = hint.findViewById(R.id.hand_animation_root);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        List<ImageView> images = new ArrayList<ImageView>();
        LauncherStart.collect(countdown, ImageView.class, images);
        List<Integer> shown = new ArrayList<Integer>();
        // Collects the resource ids of the drawables shown, so the check does not depend on which
        // image view holds which digit.
        for (ImageView image : images) {
            if (image.getDrawable() != null) {
                shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        // The countdown starts at 5.
        assertTrue(shown.toString(), shown.contains(R.drawable.hybrid4_lifeplatform_3in1_hand_write_animation_count_down_num_5));
        // After it and the writing the hint asks whether it helped; "yes" ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        images.clear();
        LauncherStart.collect(countdown, ImageView.class, images);
        ImageView yes = null;
        for (ImageView image : images) {
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId()
                    == R.drawable.hybrid4_weather_widget_handwrite_hint_satisfaction_yes) {
                yes = image;
            }
        }
        assertNotNull(yes);
        tap(yes);
        assertEquals(View.GONE, countdown.getVisibility());

        // The toolbar, on the home page: the wallet's balance, pushed to the device, rolls in its marquee.
        launcher.workspace.snapToScreen(home, false);
        idle();
        // The message body carries type tags and the text "Balance 12.50", which the toolbar is
        // then expected to show.
        PushAgent.getInstance(launcher).deliverCustomMessage(
                new UMessage("<TYPE NOR/TYPE><NORTYPE balance/NORTYPE><NORMSG Balance 12.50/NORMSG>"));
        idle();
        assertNotNull(LauncherStart.findByText(toolbar, "Balance 12.50"));

        // The toolbar's icons: wallet, the signed page, the scanner; the "more" icon's popup item.
        tap(toolbar.findViewWithTag(0));
        assertEquals(CommunityMainActivity.class.getName(), next().getComponent().getClassName());
        tap(toolbar.findViewWithTag(1));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        tap(toolbar.findViewWithTag(3));
        assertEquals(RichscanAcitivity.class.getName(), next().getComponent().getClassName());
        ImageView more = (ImageView) toolbar.findViewWithTag(4);
        tap(more);
        assertEquals(R.drawable.toolbar_mine_pressed, shadowOf(more.getDrawable()).getCreatedFromResId());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewWithTag(41).performClick();
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.toolbar_mine, shadowOf(more.getDrawable()).getCreatedFromResId());

        // The search bar, back on its page, opens the search panel.
        launcher.workspace.snapToScreen(page, false);
        idle();
        // Once snapped back to its page, a tap on the bar must make the Launcher's search panel
        // visible.
        tap(searchBar);
        assertTrue(launcher.searchBar.isShown());
    }

    @Test
    public void theVoiceShortcutAndTheWeatherMicrophoneOpenVoiceWhoseTextFillsTheSearchPanel() throws Exception {
        editMode();
        placeWidget("Weather 4x1");
        pressBack();
        View microphone = the(launcher.workspace.getCurrentScreen(), WGWeather41.class)
                .findViewById(R.id.weather_widget_voice);
        // The voice shortcut the first load places.
        View shortcut = the(launcher.getWindow().getDecorView(), VoiceSearchIconView.class);

        // Both openers run the same round trip. The tap starts VoiceFunActivity for a result, and
        // the activity is built from that intent. The recognizer is fed a phrase, and the
        // activity's result code and intent are handed back to the Launcher.
        for (View opener : new View[] {shortcut, microphone}) {
            tap(opener);
            ShadowActivity.IntentForResult voice = shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(VoiceFunActivity.class.getName(), voice.intent.getComponent().getClassName());
            VoiceFunActivity activity = Robolectric.buildActivity(VoiceFunActivity.class, voice.intent).setup().get();
            SpeechRecognizer.getRecognizer().hear("weather tomorrow");
            // Up to 1000 rounds of a 10 ms sleep and a main-looper idle, until the activity is
            // finishing.
            for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(launcher).receiveResult(voice.intent, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
            idle();
            assertTrue(launcher.searchBar.isShown());
            List<EditText> input = new ArrayList<EditText>();
            LauncherStart.collect(launcher.findViewById(R.id.hybrid4_search_container), EditText.class, input);
            assertEquals("weather tomorrow", input.get(0).getText().toString());
            // The recognizer is destroyed and the panel hidden, so the second opener starts from
            // the same state as the first.
            SpeechRecognizer.getRecognizer().destroy();
            launcher.searchBar.hide();
            idle();
        }
    }

    @Test
    public void eachBuiltInShortcutDoesItsActionWhenTapped() throws Exception {
        // Each shortcut's uri ("action:target") and what its tap starts (the class, or the view intent's url);
        // the voice search shortcut is the voice test's.
        String[][] table = {
            {"mall:" + AppNavigator.getMallUrl(), AppNavigator.getMallUrl()},
            {"browse:" + AppNavigator.getNewsUrl(), AppNavigator.getNewsUrl()},
            {"thememgr:", CommunityMainActivity.class.getName()},
            {"feedback:", FeedbackActivity.class.getName()},
            {"scan:", RichscanAcitivity.class.getName()},
            {"desktop_settings:", CommunityMainActivity.class.getName()},
        };
        // On a page added beside the home page, from the edit menu's shortcuts tab.
        editMode();
        Screen3 home = launcher.workspace.getCurrentScreen();
        home.findViewById(R.id.screen_add_right_button).performClick();
        idle();
        Screen3 page = (Screen3) launcher.workspace.getChildAt(launcher.workspace.indexOfScreen(home) + 1);
        launcher.workspace.snapToScreen(page, false);
        idle();
        launcher.findViewById(R.id.workspace_edit_menu_shortcut_tab).performClick();
        idle();
        // Each click on an item found by its uri tag places that shortcut on the added page, which
        // is current.
        for (String[] row : table) {
            launcher.findViewById(R.id.workspace_edit_menu_shortcut_items).findViewWithTag(row[0]).performClick();
            idle();
        }
        // The cleaner is placed too, but it is left out of the table. It is checked by what it
        // does to processes rather than by a started intent.
        launcher.findViewById(R.id.workspace_edit_menu_shortcut_items).findViewWithTag("cleaning:").performClick();
        idle();
        pressBack();

        for (String[] row : table) {
            // placed finds the child whose ItemInfo uri equals the row's key. The comparison uses
            // the component's class name if the intent has one, otherwise its data string, and the
            // uri is the failure message.
            tap(placed(page, row[0]));
            Intent started = next();
            assertEquals(row[0], row[1], started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getDataString());
        }
        // The memory cleaner ends the background processes and tells what it freed.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                "com.example.music", 1234, new String[] {"com.example.music"});
        // A single cached background process is the one the cleaner is expected to end.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(background));
        ShadowToast.reset();
        tap(placed(page, "cleaning:"));
        // Waits up to 5 seconds for the shadow to record a killed background package, then runs 10
        // s of looper time so the toast is posted.
        for (int i = 0; i < 500 && activityManager.getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("com.example.music", activityManager.getBackgroundPackage());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aPickedAndConfiguredSystemWidgetIsPlacedOnTheCurrentScreen() throws Exception {
        int id = pickWidget();
        ShadowActivity.IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
        // The configure step is started for result with request code 6 and the configure action,
        // aimed at the provider's configure component.
        assertEquals(6, configure.requestCode);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.getAction());
        assertEquals(CLOCK_CONFIGURE, configure.intent.getComponent());
        // Answering OK with the same id must place the widget, and the empty released list shows
        // the id was kept.
        shadowOf(launcher).receiveResult(configure.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();

        AppWidgetHostView2 placed = the(launcher.workspace.getCurrentScreen(), AppWidgetHostView2.class);
        assertEquals(id, placed.getAppWidgetId());
        assertTrue(ReleasingHost.released.isEmpty());

        // It is stored: the Launcher started again shows it with its id.
        controller.pause().stop().destroy();
        launcher = Robolectric.buildActivity(Launcher.class, controller.getIntent()).setup().get();
        for (int i = 0; i < 3000 && !launcher.appController.isReady(); i++) {
            LauncherStart.step();
        }
        assertEquals(id, the(launcher.workspace, AppWidgetHostView2.class).getAppWidgetId());
    }

    @Test
    public void aCanceledPickOrConfigurationReleasesTheWidgetId() {
        // The picker canceled: its id is released.
        launcher.workspace.getCurrentScreen().performLongClick();
        idle();
        launcher.findViewById(R.id.workspace_edit_menu_widget_tab).performClick();
        // The add item is found by a fixed view id, the same one pickWidget uses.
        launcher.findViewById(102457).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        // The id comes from the picker intent's extra, so it was allocated before the picker
        // started. That id is what the cancel must release.
        int canceled = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, canceled));
        assertEquals(Arrays.asList(canceled), ReleasingHost.released);

        // The configuration canceled: that id is released and nothing is placed.
        pressBack();
        int id = pickWidget();
        ShadowActivity.IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).receiveResult(configure.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Ids are released in order: the canceled pick's id, then the id whose configuration was
        // canceled. No AppWidgetHostView2 may be left anywhere in the workspace.
        assertEquals(Arrays.asList(canceled, id), ReleasingHost.released);
        List<AppWidgetHostView2> placed = new ArrayList<AppWidgetHostView2>();
        LauncherStart.collect(launcher.workspace, AppWidgetHostView2.class, placed);
        assertTrue(placed.isEmpty());
    }

    @Test
    public void aPickedWidgetIdLeftUnboundIsReportedAndReleasedWithNothingPlaced() {
        launcher.workspace.getCurrentScreen().performLongClick();
        idle();
        launcher.findViewById(R.id.workspace_edit_menu_widget_tab).performClick();
        launcher.findViewById(102457).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The picker answers OK with the id but never bound a provider to it.
        ShadowToast.reset();
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        // An OK with no bound provider shows the add-widget failure text as a toast and still
        // releases the id.
        assertEquals(launcher.getString(R.string.hybrid4_msg_add_widget_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(id), ReleasingHost.released);
        List<AppWidgetHostView2> placed = new ArrayList<AppWidgetHostView2>();
        LauncherStart.collect(launcher.workspace, AppWidgetHostView2.class, placed);
        assertTrue(placed.isEmpty());
    }

    @Test
    public void eachChoiceTheMenuScreenReturnsActs() throws Exception {
        // Each row pairs a result code the menu screen could return with the Launcher's expected
        // action. The action is written as the started class plus a community page extra or
        // request code, an intent action, or a named state. The codes are used as given.
        Object[][] table = {
            {100663296, "edit mode"},
            {184549376, CommunityMainActivity.class.getName() + " " + CommunityExtras.PAGE_MY_SHARES},
            {33554432, CommunityMainActivity.class.getName() + " " + CommunityExtras.PAGE_THEMES},
            {50331648, WallPaperMainActivity.class.getName()},
            {83886080, "screen manager"},
            {117440512, "update check"},
            {67108864, Intent.ACTION_CHOOSER},
            {167772160, MajinHWSetupActivity.class.getName()},
            {134217728, Settings.ACTION_SETTINGS},
            {150994944, CommunityMainActivity.class.getName() + " request 8"},
            {201326592, CommunityMainActivity.class.getName() + " " + CommunityExtras.PAGE_THEMES},
            // Left with BACK: the settings are applied again and nothing opens.
            {Activity.RESULT_CANCELED, "nothing"},
        };
        for (Object[] row : table) {
            // MENU must start the menu screen for result with request code 148. Its intent is then
            // answered with the row's code and no data.
            launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            idle();
            ShadowActivity.IntentForResult menu = shadowOf(launcher).getNextStartedActivityForResult();
            assertEquals(148, menu.requestCode);
            shadowOf(launcher).clearNextStartedActivities();
            ShadowToast.reset();
            shadowOf(launcher).receiveResult(menu.intent, (Integer) row[0], null);
            idle();
            String acted;
            // The action is decided in order. Workspace state 1 counts as edit mode, an open
            // screen manager as the screen manager, and the update-check row by a toast or dialog
            // appearing within 5 seconds. Any other row is judged by the next started activity.
            if (launcher.workspace.getState() == 1) {
                acted = "edit mode";
            } else if (launcher.screenManager.isOpen()) {
                acted = "screen manager";
            } else if (row[1].equals("update check")) {
                for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null
                        && ShadowDialog.getLatestDialog() == null; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                acted = ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null
                        ? "update check" : "nothing";
            } else {
                // peek leaves the for-result entry queued, so its request code can still be added
                // to the label. 148 is skipped because it is the menu screen's own code.
                ShadowActivity.IntentForResult forResult = shadowOf(launcher).peekNextStartedActivityForResult();
                Intent started = shadowOf(launcher).getNextStartedActivity();
                acted = started == null ? "nothing" : started.getComponent() == null ? started.getAction()
                        : started.getComponent().getClassName();
                if (started != null && started.hasExtra(CommunityExtras.EXTRA_PAGE)) {
                    acted += " " + started.getStringExtra(CommunityExtras.EXTRA_PAGE);
                } else if (forResult != null && forResult.requestCode >= 0 && forResult.requestCode != 148) {
                    acted += " request " + forResult.requestCode;
                }
            }
            assertEquals("result " + row[0], row[1], acted);
            // Edit mode and the screen manager are left with BACK, and started activities are
            // cleared, so each row begins from the plain desktop.
            if (launcher.workspace.getState() == 1 || launcher.screenManager.isOpen()) {
                pressBack();
            }
            shadowOf(launcher).clearNextStartedActivities();
        }
    }

    /**
     * Runs under the zh-rCN resource qualifier. The expected query text is Chinese characters.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void writingOverTheSearchBarSearchesForTheCharacterAndWritingAgainAddsTheNext() throws Exception {
        editMode();
        placeWidget("Search 4x1");
        pressBack();
        // What the platform's input method manager does when the panel's field takes focus.
        EditText query = the(launcher.findViewById(R.id.hybrid4_search_container), EditText.class);
        query.onCreateInputConnection(new EditorInfo());

        // Two strokes over the bar: the panel opens with the character they write.
        View bar = the(launcher.workspace.getCurrentScreen(), WGSearchBar41.class);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // Strokes stay within the middle three fifths of the bar's width and the middle third of
        // its height, in screen coordinates.
        int left = at[0] + bar.getWidth() / 5;
        int right = at[0] + bar.getWidth() * 4 / 5;
        int top = at[1] + bar.getHeight() / 3;
        int bottom = at[1] + bar.getHeight() * 2 / 3;
        // A tap goes to the bar under it, which opens the panel, and writes nothing.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // down + 20 * action gives ACTION_DOWN (0) a time of down and ACTION_UP (1) down + 20
            // ms, both at the bar's centre.
            MotionEvent event = MotionEvent.obtain(down, down + 20 * action, action, (left + right) / 2, (top + bottom) / 2, 0);
            launcher.dispatchTouchEvent(event);
            event.recycle();
        }
        // 600 ms of looper time pass before checking, so anything the tap posted has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(launcher.searchBar.isShown());
        assertEquals("", query.getText().toString());
        pressBack();
        assertFalse(launcher.searchBar.isShown());

        // Two horizontal strokes, the upper one shorter, are expected to read as the character 二.
        write(new int[] {left + 10, top, right - 10, top}, new int[] {left, bottom, right, bottom});
        assertTrue(launcher.searchBar.isShown());
        assertEquals("二", query.getText().toString());

        // Written again over the panel's results, the next character follows it.
        Rect results = launcher.searchBar.getListBounds();
        // One 120 px horizontal stroke across the centre of the results list.
        write(new int[] {results.centerX() - 60, results.centerY(), results.centerX() + 60, results.centerY()});
        assertEquals("二一", query.getText().toString());
    }

    /**
     * Strokes, each from (x0, y0) to (x1, y1) in 20 moves 40 ms apart, as the Launcher's window receives them.
     * The overlay's drawing thread, which hands the dispatcher the ink's fade delay, does not run on this host
     * (the delay stays 0): the strokes follow each other before the main looper runs, as within the delay on a
     * device, and the writing ends when it runs.
     */
    private void write(int[]... strokes) throws Exception {
        long time = SystemClock.uptimeMillis();
        for (int[] xy : strokes) {
            long down = time;
            // Steps 0 to 20 give 21 events per stroke: DOWN, 19 MOVEs and UP, each 1/20 further
            // along. For example, x from 100 to 300 advances 10 px per event. time gains 40 ms per
            // event and carries on into the next stroke.
            for (int step = 0; step <= 20; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(down, time, action,
                        xy[0] + (xy[2] - xy[0]) * step / 20f, xy[1] + (xy[3] - xy[1]) * step / 20f, 0);
                launcher.dispatchTouchEvent(event);
                event.recycle();
                time += 40;
            }
        }
        EditText query = the(launcher.findViewById(R.id.hybrid4_search_container), EditText.class);
        String before = query.getText().toString();
        // Steps up to 300 times until the query text differs from what it was before the strokes,
        // then idles a second.
        for (int i = 0; i < 300 && query.getText().toString().equals(before); i++) {
            LauncherStart.step();
        }
        idle();
    }

    /** Picks a widget of a provider that asks to be configured, through the edit menu's add item. */
    private int pickWidget() {
        launcher.workspace.getCurrentScreen().performLongClick();
        idle();
        launcher.findViewById(R.id.workspace_edit_menu_widget_tab).performClick();
        launcher.findViewById(102457).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(5, pick.requestCode);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        int id = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The picker binds the chosen provider to the id it was given.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        clock.configure = CLOCK_CONFIGURE;
        clock.minWidth = 140;
        clock.minHeight = 40;
        shadowOf(AppWidgetManager.getInstance(launcher)).addBoundWidget(id, clock);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        return id;
    }

    private static View placed(Screen3 page, String uri) {
        // Looks only at the page's direct children. The test fails if no ItemInfo tag has that
        // uri.
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child.getTag() instanceof ItemInfo && uri.equals(((ItemInfo) child.getTag()).uri)) {
                return child;
            }
        }
        throw new AssertionError("not placed: " + uri);
    }

    /** A finger's tap on the view's centre, as the Launcher's window receives it. */
    private void tap(View view) {
        int[] at = new int[2];
        // Window coordinates match dispatchTouchEvent on the Launcher's window. The press lasts 50
        // ms of looper time between DOWN and UP, well under the platform's long-press timeout.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        launcher.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        event = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        launcher.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private void editMode() {
        // A long click on the current page opens the edit menu, and the widget tab is opened so
        // placeWidget can find its items.
        launcher.workspace.getCurrentScreen().performLongClick();
        idle();
        launcher.findViewById(R.id.workspace_edit_menu_widget_tab).performClick();
        idle();
    }

    private void placeWidget(String name) {
        List<ImageView> items = new ArrayList<ImageView>();
        LauncherStart.collect(launcher.findViewById(R.id.workspace_edit_menu_widget_items), ImageView.class, items);
        // Matches the WidgetInfo tag's name among the image views in the widget items list. The
        // test fails if no item has that name.
        for (ImageView item : items) {
            if (item.getTag() instanceof WidgetInfo && name.equals(((WidgetInfo) item.getTag()).name)) {
                // The tab shows the widget's preview.
                assertNotNull(name, item.getDrawable());
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no widget " + name);
    }

    private static <T extends View> T the(View root, Class<T> type) {
        // Collects every view of the type under root and asserts there is exactly one, with the
        // type's name as the failure message.
        List<T> found = new ArrayList<T>();
        LauncherStart.collect(root, type, found);
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    private Intent next() {
        // Idles first so a start posted by the last action is recorded, then removes that intent
        // from the queue and asserts it exists.
        idle();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private void pressBack() {
        // The assert requires the Launcher to report BACK as handled.
        assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
    }

    private void idle() {
        // Runs posted messages, and delayed ones due within the next second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
