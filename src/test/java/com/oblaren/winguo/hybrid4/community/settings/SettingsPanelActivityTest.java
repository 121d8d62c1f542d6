/*
 * Opens SettingsPanelActivity under Robolectric and checks its grid: it has ten entries, the
 * fourth is labelled Themes, and every entry has a top compound drawable. Clicking that fourth
 * entry must set a literal result code and finish the activity.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.oblaren.launchersupport.env.LauncherAppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings panel shows its ten entries, and a tap hands that entry's result code back and closes it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelActivityTest {

    @Test
    public void showsTenEntriesAndATapReturnsItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        // The Launcher sets the theme up at its start, before the panel can open.
        LauncherAppState.destroyInstance();
        // Recreated so the theme is initialised on a fresh instance before the panel inflates.
        LauncherAppState.createInstance(app).initTheme("default");
        SettingsPanelActivity panel = Robolectric.buildActivity(SettingsPanelActivity.class,
                new Intent(app, SettingsPanelActivity.class)).setup().get();

        ViewGroup content = panel.findViewById(android.R.id.content);
        // The grid is found by position, as the first child of the content view's first child, so
        // any change to that layout nesting breaks these casts.
        GridView grid = (GridView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(10, grid.getAdapter().getCount());
        TextView themes = (TextView) grid.getAdapter().getView(3, null, grid);
        assertEquals("Themes", themes.getText().toString());
        for (int i = 0; i < 10; i++) {
            // Index 1 of getCompoundDrawables is the top drawable, so every entry must have an
            // icon above its text.
            assertNotNull(((TextView) grid.getAdapter().getView(i, null, grid)).getCompoundDrawables()[1]);
        }

        grid.performItemClick(themes, 3, 3);
        // The expected code is checked as a literal value.
        assertEquals(33554432, shadowOf(panel).getResultCode());
        assertTrue(panel.isFinishing());
    }
}
