package com.oblaren.winguo.hybrid4.community.settings.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Smart-folder settings, opened as the desk settings page opens it: the chosen mode and sort order
 * are left in SettingsFlags for the Launcher, and the screen shows them when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFolderTest {

    private static SmartFolderActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartFolderActivity.class);
        return Robolectric.buildActivity(SmartFolderActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenSortOrderIsKeptForTheLauncher() {
        // These static indexes survive from earlier tests, so they are zeroed to prove that this
        // run sets 1 and 2.
        SettingsFlags.changedGroupIndex = 0;
        SettingsFlags.changedItemIndex = 0;

        SmartFolderActivity screen = open();
        screen.findViewById(R.id.sortOptionA).performClick();
        screen.findViewById(R.id.smartFolderBackButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, SettingsFlags.changedGroupIndex);
        assertEquals(2, SettingsFlags.changedItemIndex);

        // A new round of settings forgets the changed bits but not this choice.
        SettingsFlags.clear();
        // A reopened screen shows the chosen option as disabled.
        assertFalse(open().findViewById(R.id.sortOptionA).isEnabled());
    }
}
