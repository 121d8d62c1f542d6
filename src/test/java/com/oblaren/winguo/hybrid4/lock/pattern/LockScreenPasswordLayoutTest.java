/*
 * Tests the pattern lock on the lock screen under Robolectric. Each test first stores a pattern
 * through PatternLockManager and shows LockScreenActivity. It then drags the time area upward to
 * bring up the pattern view and drives that view through the LockTestSupport helpers. One test
 * checks that a wrong pattern is refused with the error message and only the saved one finishes
 * the activity. The other checks that a home-key broadcast starts LockScreenActivity again.
 */
package com.oblaren.winguo.hybrid4.lock.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.lock.LockScreenActivity;
import com.oblaren.winguo.hybrid4.lock.LockTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPasswordLayoutTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test so that PatternLockManager.getInstance in setPattern does not
        // hand back state left by an earlier test.
        LockTestSupport.dropSingletons();
    }

    private void setPattern(String cells) {
        PatternLockManager.getInstance(RuntimeEnvironment.getApplication()).savePattern(cells);
    }

    @Test
    public void lockScreenUnlocksOnlyWithTheSavedPattern() throws Exception {
        setPattern("01258");
        LockScreenActivity lock = LockTestSupport.showLockScreen();
        View layout = lock.findViewById(R.id.lockscreen_layout);
        // The drag goes up by 70% of the layout height, for example -560 px on an 800 px layout.
        // The activity must still be open afterwards, because the drag alone does not unlock once
        // a pattern is saved.
        LockTestSupport.drag(layout, lock.findViewById(R.id.time_wrapper), 0, -layout.getHeight() * 0.7f);
        assertFalse(lock.isFinishing());

        View patternView = lock.findViewById(R.id.lockscreen_pattern);
        // A pattern other than the saved one keeps the activity open and puts the error string in
        // the message view, which the next lines compare.
        LockTestSupport.drawPattern(layout, patternView, "03678");
        assertFalse(lock.isFinishing());
        String refused = lock.getString(R.string.hybrid4_lockpattern_msg_err_psw);
        assertEquals(refused, ((TextView) lock.findViewById(R.id.lockscreen_pattern_message)).getText().toString());

        // Only the saved pattern finishes the activity.
        LockTestSupport.drawPattern(layout, patternView, "01258");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void homeKeyOnThePatternBringsTheLockScreenBack() throws Exception {
        setPattern("01258");
        LockScreenActivity lock = LockTestSupport.showLockScreen();
        View layout = lock.findViewById(R.id.lockscreen_layout);
        LockTestSupport.drag(layout, lock.findViewById(R.id.time_wrapper), 0, -layout.getHeight() * 0.7f);

        // The close-system-dialogs broadcast with reason "homekey" is what the platform sends when
        // the home key is pressed.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        lock.sendBroadcast(home);
        // Runs the helper's frames so that work the receiver posts has happened before the started
        // activity is read.
        LockTestSupport.frames(layout, 2000);
        Intent started = shadowOf(lock.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(lock.isFinishing());
    }
}
