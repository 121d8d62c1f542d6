/*
 * Checks that enabling the lock and turning the screen off starts LockScreenActivity, whose time
 * view and date line must match the current time. The time view's drawables are read from its
 * private fields by reflection and compared by identity with the ones LockResourceCache hands out.
 */
package com.oblaren.winguo.hybrid4.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {
    @Before
    public void setUp() throws Exception {
        // Drops the singletons, so the cache fetched below is the one the activity itself created.
        LockTestSupport.dropSingletons();
    }

    @Test
    public void enabledLockShowsTheLockScreenWithTheTimeWhenTheScreenGoesOff() throws Exception {
        Intent intent = LockTestSupport.enableLockAndTurnScreenOff();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        Calendar now = Calendar.getInstance();
        LockResourceCache res = LockResourceCache.getInstance(activity);
        LockTimeView time = (LockTimeView) activity.findViewById(R.id.lockscreen_time_view);
        // For minute 47, part 4 must be the drawable for 4 and part 5 the one for 7; assertSame
        // needs the very same cached objects, not equal images.
        int minute = now.get(Calendar.MINUTE);
        assertSame(res.getTimeNumber(minute / 10), field(time, "timePart4Drawable"));
        assertSame(res.getTimeNumber(minute % 10), field(time, "timePart5Drawable"));
        assertSame(res.getTimeSeparator(), field(time, "timePart3Drawable"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so 1 is subtracted to index the weekday array.
        String weekday = activity.getResources().getStringArray(R.array.hybrid4_lockscreen_weekday_array)[now.get(Calendar.DAY_OF_WEEK) - 1];
        String line1 = ((TextView) activity.findViewById(R.id.line1)).getText().toString();
        assertEquals(true, line1.endsWith(weekday));
    }

    /**
     * getDeclaredField searches only the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException; setAccessible lets private fields be read.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
