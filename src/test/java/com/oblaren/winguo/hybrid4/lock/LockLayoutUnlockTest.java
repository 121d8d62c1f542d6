/*
 * Checks the four drags on the lock screen's layered layout. setUp drops singletons, registers one
 * stub provider under the call log authority and another under "sms" so that both the missed call
 * and the messages rows show, then brings up the lock screen through LockTestSupport. Each test
 * drags from the centre of a view, either up by 70% of the layout's height or left by 80% of its
 * width, and then checks what was started and that the activity is finishing.
 */
package com.oblaren.winguo.hybrid4.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.view.View;

import com.oblaren.winguo.hybrid4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockLayoutUnlockTest {
    private LockScreenActivity activity;
    private View layout;

    /**
     * One row, a new missed call or an unread message, whatever is asked.
     */
    public static class MissedCallProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"5550100", "Alice", 1000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing and report no row affected, so later reads keep returning the same
         * single row.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the lock manager, resource cache and pattern manager left by an earlier test
        // before this test builds its own.
        LockTestSupport.dropSingletons();
        // The same class registered under two authorities gives two separate provider instances
        // with identical answers.
        Robolectric.buildContentProvider(MissedCallProvider.class).create(CallLog.AUTHORITY);
        // One unread message too, so the messages row is shown.
        Robolectric.buildContentProvider(MissedCallProvider.class).create("sms");
        activity = LockTestSupport.showLockScreen();
        layout = activity.findViewById(R.id.lockscreen_layout);
    }

    @Test
    public void slidingTheTopLayerUpUnlocks() {
        // For a layout 1000 px high, the finger moves 700 px up from the centre of time_wrapper,
        // in ten steps.
        LockTestSupport.drag(layout, activity.findViewById(R.id.time_wrapper), 0, -layout.getHeight() * 0.7f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slidingUpFromTheCameraOpensTheCamera() {
        LockTestSupport.drag(layout, activity.findViewById(R.id.lockscreen_camera_icon), 0, -layout.getHeight() * 0.7f);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slidingTheMissedCallPanelLeftOpensTheDialer() {
        // For a layout 480 px wide, the finger moves 384 px left from the centre of the missed
        // call panel.
        LockTestSupport.drag(layout, activity.findViewById(R.id.lockscreen_missed_call), -layout.getWidth() * 0.8f, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL_BUTTON, started.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slidingTheMessagesPanelLeftOpensMessages() {
        LockTestSupport.drag(layout, activity.findViewById(R.id.lockscreen_new_sms), -layout.getWidth() * 0.8f, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("content://mms-sms", started.getDataString());
        assertTrue(activity.isFinishing());
    }
}
