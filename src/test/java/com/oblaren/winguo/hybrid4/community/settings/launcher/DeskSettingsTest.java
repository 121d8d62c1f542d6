/*
 * Drives each desk settings screen in Robolectric the way a user would: open builds the activity
 * from an explicit intent, the test clicks views or calls handlers, and then it reads the shared
 * SettingsStore singleton and the static SettingsFlags fields. setUp clears SettingsFlags before
 * every test because those fields are static and would otherwise carry bits from one test into the
 * next. resultOf checks that the screen is finishing before it reads the result code. The font and
 * colour tests also wait on background work and run the main looper before they assert.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.PageEffect;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.colorSelete.ColorSettingsActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Desk settings screens, each opened as the desk settings page opens it: the change lands in
 * SettingsStore and SettingsFlags, and the screen finishes with the result code the Launcher reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingsTest {
    /**
     * Each test gets its own empty folder, which the font test makes the external storage root, so
     * the font scan sees only the file that test creates.
     */
    @Rule public TemporaryFolder sdCard = new TemporaryFolder();

    /**
     * Taken from peekInstance rather than created here, so the test reads the same store the
     * screens write to.
     */
    private SettingsStore settings;

    @Before
    public void setUp() {
        // LauncherApplication has made the store and the services the screens use.
        settings = SettingsStore.peekInstance();
        // changedFlags and changedPanelFlags are static, so clearing them here lets each test's
        // hasFlag and equality checks see only the bits set by its own clicks.
        SettingsFlags.clear();
    }

    /**
     * setup drives create, start and resume, so the screen's views exist and its listeners are
     * attached before the test clicks anything.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null when the subtree
     * holds none; the colour test uses it to reach the swatch grid inside the tab content without
     * an id.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * Checking isFinishing first makes a screen that set a result but never called finish fail
     * here instead of passing on its result code alone.
     */
    private static int resultOf(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void layoutGrid() {
        // Choosing layout_layout_25 and then the back row must leave a 5 by 5 grid in the store,
        // finish with the asserted code and set bit 1 in changedFlags.
        LayoutSettingsActivity screen = open(LayoutSettingsActivity.class);
        screen.findViewById(R.id.layout_layout_25).performClick();
        screen.findViewById(R.id.rl_top_layout_settings_back).performClick();

        assertEquals(5, settings.getRow());
        assertEquals(5, settings.getCol());
        assertEquals(0x1000001, resultOf(screen));
        assertTrue(SettingsFlags.hasFlag(SettingsFlags.changedFlags, 1));
    }

    @Test
    public void icons() {
        // icon_b_2 switches to the original icons; here the back key, not a view, finishes the
        // screen, and the result code it sets equals the changed flag 16384 checked below.
        IconSettingsActivity screen = open(IconSettingsActivity.class);
        screen.findViewById(R.id.icon_b_2).performClick();
        screen.onBackPressed();

        assertTrue(settings.isUseOriginalIcon());
        assertEquals(16384, resultOf(screen));
        assertTrue(SettingsFlags.hasFlag(SettingsFlags.changedFlags, 16384));
    }

    @Test
    public void resetPutsTheIconSizeBackToTheLevelReadOnOpen() {
        // The level is stored before the screen opens, so the screen reads -3 at creation and the
        // reset click has a known level to return to.
        settings.setIconSizeLevel(-3);
        IconSettingsActivity screen = open(IconSettingsActivity.class);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.icon_s_1);
        // setProgress alone does not call the listener's onStopTrackingTouch, so the test calls it
        // by hand to finish the drag.
        bar.setProgress(30);
        screen.onStopTrackingTouch(bar);
        screen.findViewById(R.id.icon_b_0).performClick();

        assertEquals(-3, settings.getIconSizeLevel());
        // Both the store and the bar are checked, so a reset that puts back only one of them
        // fails; 15 is the progress the screen shows for level -3.
        assertEquals(15, bar.getProgress());
    }

    @Test
    public void voiceEngine() {
        // englishVoiceButton must leave engine 1 in the store, and the back button must finish
        // with the asserted code and set bit 1024.
        VoiceSettingsActivity screen = open(VoiceSettingsActivity.class);
        screen.findViewById(R.id.englishVoiceButton).performClick();
        screen.findViewById(R.id.voiceBackButton).performClick();

        assertEquals(1, settings.getVoiceEngine());
        assertEquals(16778240, resultOf(screen));
        assertTrue(SettingsFlags.hasFlag(SettingsFlags.changedFlags, 1024));
    }

    @Test
    public void pageEffects() {
        // The store keeps the effect as the constant's name string and also hands it to the page
        // effect manager, so both forms are checked.
        EffectsSettingsActivity screen = open(EffectsSettingsActivity.class);
        screen.findViewById(R.id.effect_cubeout).performClick();
        screen.onBackPressed();

        assertEquals("PAGE_EFFECT_CUBEOUT", settings.getPageEffect());
        assertEquals(PageEffect.PAGE_EFFECT_CUBEOUT, settings.getPageEffectManager().getPageEffect());
        assertEquals(0x01000080, resultOf(screen));
    }

    @Test
    public void gestures() {
        // gesture2_layout turns fling-down off while fling-up stays on; this screen records its
        // change in changedPanelFlags, and only finishing is checked, not a result code.
        GestureActivity screen = open(GestureActivity.class);
        screen.findViewById(R.id.gesture2_layout).performClick();
        screen.findViewById(R.id.back_layout).performClick();

        assertFalse(settings.isFlingDownEnabled());
        assertTrue(settings.isFlingUpEnabled());
        assertTrue(screen.isFinishing());
        assertEquals(2, SettingsFlags.changedPanelFlags);
    }

    @Test
    public void fontsFoundOnTheCardCanBeChosen() throws Exception {
        // Mounting the temporary folder as external storage and creating an empty Clear.ttf under
        // Winguo/fonts gives the scan exactly one card font to find.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sdCard.getRoot().toPath());
        File font = new File(sdCard.getRoot(), "Winguo/fonts/Clear.ttf");
        font.getParentFile().mkdirs();
        font.createNewFile();

        FontSettingsActivity screen = open(FontSettingsActivity.class);
        // The first scan makes the fonts folder; the second finds the font in it.
        for (int scan = 0; scan < 2; scan++) {
            screen.findViewById(R.id.font_settings_font_scan).performClick();
            // The scan runs on fontLoader; the loop polls it up to 200 times with 20 ms sleeps,
            // about four seconds, and then idles the main looper so results posted back reach the
            // views.
            for (int i = 0; i < 200 && screen.fontLoader.isRunning(); i++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The select row opens a dialog listing the fonts, and the card font is taken to be the
        // last entry of that list.
        screen.findViewById(R.id.font_settings_font_select).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView fonts = (ListView) list.findViewById(R.id.scanresult_listview);
        int last = fonts.getAdapter().getCount() - 1;
        fonts.performItemClick(null, last, last);
        screen.onBackPressed();

        // The store must hold type 6 and the font's absolute path, and the name row must show the
        // file's base name followed by the [sdcard] mark.
        assertEquals(6, settings.getTtfType());
        assertEquals(font.getAbsolutePath(), settings.getTtfPath());
        assertEquals("Clear [sdcard]", ((TextView) screen.findViewById(R.id.font_settings_font_name)).getText().toString());
        assertEquals(0x01002000, resultOf(screen));
    }

    @Test
    public void iconLabelColourIsPicked() {
        // The picker click only starts an intent; the test checks where it points and then builds
        // ColorSettingsActivity from that same intent.
        FontSettingsActivity fonts = open(FontSettingsActivity.class);
        fonts.findViewById(R.id.font_settings_text_color_picker).performClick();
        Intent pick = shadowOf(fonts).getNextStartedActivity();
        assertEquals(ColorSettingsActivity.class.getName(), pick.getComponent().getClassName());

        ColorSettingsActivity colours = Robolectric.buildActivity(ColorSettingsActivity.class, pick).setup().get();
        // Idling runs whatever the colour screen queued during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The swatch tab is the first; a tap on the fourth swatch picks its colour.
        GridView swatches = findGrid(((TabHost) colours.findViewById(R.id.color_settings_colorpicker)).getCurrentView());
        // The adapter builds the view for position 3 afresh with no view to reuse, and that view
        // is clicked directly rather than found on screen.
        swatches.getAdapter().getView(3, null, swatches).performClick();
        colours.findViewById(R.id.color_settings_btn_ok).performClick();

        // OK must write the colour into the store and finish the colour screen with its own result
        // code.
        assertEquals(-2741461, settings.getIconLabelTextColor());
        assertEquals(16777248, resultOf(colours));

        // Activities built separately in Robolectric do not pass results to each other, so the
        // colour screen's code is handed to the font screen by receiveResult before the back key
        // sets the code and flag 32 checked next.
        shadowOf(fonts).receiveResult(pick, shadowOf(colours).getResultCode(), null);
        fonts.onBackPressed();
        assertEquals(0x01000020, resultOf(fonts));
        assertTrue(SettingsFlags.hasFlag(SettingsFlags.changedFlags, 32));
    }
}
