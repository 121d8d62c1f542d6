package com.oblaren.winguo.hybrid4.lock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.winguo.hybrid4.lock.pattern.PatternLockManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the lock tests: the program's singletons are dropped between tests, the lock is
 * enabled as the launcher does it, and fingers are moved over views in window coordinates.
 */
public final class LockTestSupport {
    private LockTestSupport() {
    }

    public static void dropSingletons() throws Exception {
        // Both singletons keep themselves in a static field named instance, cleared by reflection;
        // renaming it fails here with NoSuchFieldException.
        for (Class<?> c : new Class<?>[] {LockScreenManager.class, LockResourceCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        PatternLockManager.destroyInstance();
    }

    /**
     * Enables the lock, waits for the resource loader to start LockScreenService, creates it
     * and turns the screen off. Returns the intent of the lock screen that the service started.
     */
    public static Intent enableLockAndTurnScreenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockScreenManager.getInstance(app).enableLock(false);
        // LauncherApplication starts PhoenixService first; the loader thread starts the lock's.
        Intent service = null;
        // Polls up to 500 times 10 ms, about 5 s; other started services taken from the queue are
        // dropped.
        for (int i = 0; i < 500 && service == null; ++i) {
            Thread.sleep(10);
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && LockScreenService.class.getName().equals(started.getComponent().getClassName())) {
                service = started;
            }
        }
        assertNotNull(service);
        // Robolectric only records started services, so the service is created and given one start
        // command (flags 0, start id 1) here.
        Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off receiver runs on the main looper; idling lets it start the lock activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if no activity was started.
        return shadowOf(app).getNextStartedActivity();
    }

    public static LockScreenActivity showLockScreen() throws Exception {
        Intent intent = enableLockAndTurnScreenOff();
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        // A device lays a new window out more than once; Robolectric does it once, and LockLayout
        // starts its layers only on a later layout pass that changes nothing.
        View decor = activity.getWindow().getDecorView();
        frames(decor, 100);
        // This request makes the second layout pass, one that changes nothing.
        activity.lockLayout.requestLayout();
        frames(decor, 100);
        return activity;
    }

    /**
     * Lets time pass as on a screen: Robolectric draws no frames itself, and view animations only
     * advance (and report their end) when the view is drawn.
     */
    public static void frames(View root, long millis) {
        // The bitmap takes the root's size, so root must already be laid out: createBitmap throws
        // for a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms, about 60 frames a second: 100 ms draws 7 frames, 2000 ms draws 125.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /**
     * Presses at the centre of from, moves by (dx, dy) in steps and lifts, all sent to root.
     */
    public static void drag(View root, View from, float dx, float dy) {
        int[] loc = new int[2];
        from.getLocationInWindow(loc);
        float x = loc[0] + from.getWidth() / 2f;
        float y = loc[1] + from.getHeight() / 2f;
        // Eleven points, the start plus ten equal steps; the last is exactly (x + dx, y + dy).
        float[][] points = new float[11][];
        for (int i = 0; i <= 10; ++i) {
            points[i] = new float[] {x + dx * i / 10f, y + dy * i / 10f};
        }
        touch(root, points);
    }

    /**
     * Draws a pattern (cell numbers 0 to 8, row by row) on a 3×3 pattern view, sent to root.
     */
    public static void drawPattern(View root, View patternView, String cells) {
        int[] loc = new int[2];
        patternView.getLocationInWindow(loc);
        // Cells are squares a third of the shorter side, centred: a 300×450 view gives 100 px
        // cells and a top offset of 75.
        float size = Math.min(patternView.getWidth(), patternView.getHeight()) / 3f;
        float left = loc[0] + (patternView.getWidth() - size * 3f) / 2f;
        float top = loc[1] + (patternView.getHeight() - size * 3f) / 2f;
        float[][] points = new float[cells.length()][];
        for (int i = 0; i < cells.length(); ++i) {
            // Only digits 0 to 8 land on the grid; cell 5 is column 2, row 1.
            int cell = cells.charAt(i) - '0';
            points[i] = new float[] {left + size * (cell % 3 + 0.5f), top + size * (cell / 3 + 0.5f)};
        }
        touch(root, points);
    }

    /**
     * Sends DOWN at the first point, MOVE through the others and UP at the last, 20 ms apart.
     */
    public static void touch(View root, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; ++i) {
            // All events share one down time and come 20 ms apart: with 11 points the last move is
            // at 200 ms and UP at 220 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent ev = MotionEvent.obtain(down, down + i * 20L, action, points[i][0], points[i][1], 0);
            root.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // An empty points array throws here.
        float[] last = points[points.length - 1];
        MotionEvent up = MotionEvent.obtain(down, down + points.length * 20L, MotionEvent.ACTION_UP, last[0], last[1], 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        // Two seconds of frames after the lift let release animations end and report it.
        frames(root.getRootView(), 2000);
    }
}
