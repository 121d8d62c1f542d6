/*
 * Drives the handwriting setup screen under Robolectric through three editors: each row button
 * starts the same editor activity with its own "witchview" extra, the test picks a value there and
 * presses its confirm button, then reads the value back through a new settings manager and checks
 * the settings-changed broadcast. openEditor captures the started intent and builds the editor
 * from it, assertBroadcast checks and then empties the recorded broadcasts, and find searches a
 * view tree. The analytics instance is created before the activity is built and destroyed after
 * the test.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.WGSearchGAO.HWSetup.HwSetupViewActivity;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MajinHWSetupActivityTest {

    @After
    public void tearDown() {
        // Runs after the test, pairing with the getInstance call made before the setup activity is
        // built.
        AnalyticsManager.destroyInstance();
    }

    @Test
    public void colourWidthAndSpeedAreSavedAndBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // LauncherApplication creates the analytics manager when the program starts.
        AnalyticsManager.getInstance(app);
        // setup() carries the activity through create, start and resume, so its row buttons can be
        // clicked.
        MajinHWSetupActivity setup = Robolectric.buildActivity(MajinHWSetupActivity.class,
                new Intent(app, MajinHWSetupActivity.class)).setup().get();

        // Colour: the second swatch of the palette.
        HwSetupViewActivity colour = openEditor(setup, R.id.hwsetup_color_button, 2);
        TabHost tabs = (TabHost) colour.findViewById(R.id.settings_color_color_select);
        // The palette is inside the current tab; find returns the first GridView found depth
        // first.
        GridView swatches = find(tabs.getCurrentView(), GridView.class);
        // getView(1, ...) builds the adapter's view for position 1, the second swatch, and clicks
        // that view directly rather than going through the grid.
        swatches.getAdapter().getView(1, null, swatches).performClick();
        colour.findViewById(R.id.hwsetup_color_btn_selected).performClick();
        // isFinishing shows the confirm button closed the editor before the stored colour is read.
        assertTrue(colour.isFinishing());
        assertEquals(-422101, new GBHWSettingsManager(app).getColor());
        assertBroadcast(app);

        // Width: the thickest step.
        HwSetupViewActivity width = openEditor(setup, R.id.hwsetup_width_button, 3);
        SeekBar widthBar = (SeekBar) width.findViewById(R.id.seekbar_strokeSettings_stokewidth);
        // The last step of the bar; the expected width is the circlemax dimension in pixels.
        widthBar.setProgress(widthBar.getMax());
        width.findViewById(R.id.hwsetup_strokewidth_btn_ok).performClick();
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circlemax),
                new GBHWSettingsManager(app).getStrokeWidth());
        assertBroadcast(app);

        // Speed: the middle step.
        HwSetupViewActivity speed = openEditor(setup, R.id.hwsetup_interval_button, 4);
        SeekBar speedBar = (SeekBar) speed.findViewById(R.id.hwsetup_strokespeed_seekbar);
        // Integer division picks the middle step: a max of 4 gives 2, and a max of 5 also gives 2.
        speedBar.setProgress(speedBar.getMax() / 2);
        speed.findViewById(R.id.hwsetup_strokespeed_btn_ok).performClick();
        assertEquals(app.getResources().getInteger(R.integer.hwsetup_strokespeed_normal),
                new GBHWSettingsManager(app).getSpeed());
        assertBroadcast(app);
    }

    /**
     * Clicks the row, takes the intent the setup screen started, checks its target class and
     * extra, and builds the editor from that same intent so the editor sees the extra.
     */
    private static HwSetupViewActivity openEditor(Activity setup, int rowButton, int which) {
        setup.findViewById(rowButton).performClick();
        // getNextStartedActivity consumes the intent, so the next openEditor call sees only its
        // own row's start.
        Intent started = shadowOf(setup).getNextStartedActivity();
        assertEquals(HwSetupViewActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 differs from each expected value (2, 3 or 4), so a missing extra fails
        // here.
        assertEquals(which, started.getIntExtra("witchview", 0));
        return Robolectric.buildActivity(HwSetupViewActivity.class, started).setup().get();
    }

    private static void assertBroadcast(Application app) {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked; if nothing was recorded, get(-1) throws and the
        // test fails.
        assertEquals(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED, sent.get(sent.size() - 1).getAction());
        // Emptying the recorded list makes the next step's check see only what that step sent,
        // rather than an earlier step's broadcast.
        sent.clear();
    }

    /**
     * Pre-order depth-first search: the view itself if it matches, else the first match among the
     * children in index order; null when nothing matches or the view has no children.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
