/*
 * Tests PasswordActivity in the two modes it is opened with here: work type 0 and work type 3. In
 * mode 0, two drawings that differ must neither finish the activity nor store anything. In mode 3,
 * a wrong drawing leaves the lock enabled, and the saved pattern finishes the activity and
 * switches the lock off in SettingsStore. Singletons are dropped before each test, so the pattern
 * and settings start empty unless a test sets them.
 */
package com.oblaren.winguo.hybrid4.lock.pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lock.LockTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    @Before
    public void setUp() throws Exception {
        LockTestSupport.dropSingletons();
    }

    /**
     * Opens PasswordActivity as ScreenSafetyActivity does (a pattern made and stored there: ScreenSafetyTest).
     */
    private PasswordActivity openPasswordActivity(int workType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The mode is read from the extra "lock_pattern_work_type"; 0 and 3 are the only values
        // these tests pass.
        intent.putExtra("lock_pattern_work_type", workType);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        // Lets the decor view lay out so the pattern view has a size before a pattern is drawn on
        // it.
        LockTestSupport.frames(activity.getWindow().getDecorView(), 50);
        return activity;
    }

    @Test
    public void differentConfirmationIsNotStored() {
        PasswordActivity activity = openPasswordActivity(0);
        View root = activity.getWindow().getDecorView();
        View patternView = activity.findViewById(R.id.lock_pattern_view);
        // The first drawing is followed by a different one, so the confirmation fails and
        // savedPasswordExists stays false.
        LockTestSupport.drawPattern(root, patternView, "01258");
        LockTestSupport.drawPattern(root, patternView, "03678");
        assertFalse(activity.isFinishing());
        assertFalse(PatternLockManager.getInstance(activity).savedPasswordExists());
    }

    @Test
    public void turningTheLockOffTakesTheSavedPattern() {
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        // Both the enabled lock and the saved pattern must exist before the activity opens in mode
        // 3, since that mode checks the drawing against the stored pattern.
        settings.setLockscreenEnabled(true);
        PatternLockManager.getInstance(RuntimeEnvironment.getApplication()).savePattern("01258");
        PasswordActivity activity = openPasswordActivity(3);
        View root = activity.getWindow().getDecorView();
        View patternView = activity.findViewById(R.id.lock_pattern_view);

        // A wrong drawing changes nothing: the activity stays and the setting is still on.
        LockTestSupport.drawPattern(root, patternView, "03678");
        assertFalse(activity.isFinishing());
        assertTrue(settings.isLockscreenEnabled());

        // The saved pattern both finishes the activity and clears the lockscreen setting.
        LockTestSupport.drawPattern(root, patternView, "01258");
        assertTrue(activity.isFinishing());
        assertFalse(settings.isLockscreenEnabled());
    }
}
