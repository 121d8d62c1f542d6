package com.oblaren.gfw.candybar.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Handwriting overlay: strokes over the desktop reach the target as the point string
 * "(w/2,h/2)[x,y]...[-1,0]...[-1,-1]", the overlay's centre first.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchDispatcherTest {

	/** Writes the points down as the launcher's handwriting callback does. */
	static class StrokeTarget implements TouchTarget {
		final StringBuilder points = new StringBuilder();
		String prefix = "";
		final List<String> submitted = new ArrayList<String>();

		public TouchDetector getDetector() { return null; }
		public boolean isPassThrough() { return false; }
		public boolean isTouchTarget(View v) { return false; }
		public Rect getTouchRegion() { return new Rect(0, 0, 10000, 10000); }
		public ViewGroup getRootGroup() { return null; }
		public View getTargetView() { return null; }
		public boolean isWidgetAllowed(String pkg) { return false; }
		public void onFirstTouch() {}
		public void onClickFinished() {}
		public void onReset() {}

		public void onClickConfirmed(Object extra) {
			if (extra == null || !(Boolean) extra)
				submitted.add(prefix + points + "[-1,-1]");
			points.setLength(0);
		}

		public void onTouchDown(int x, int y, Object extra) { points.append("[" + x + "," + y + "]"); }
		public void onTouchMove(int x, int y, Object extra) { points.append("[" + x + "," + y + "]"); }
		public void onTouchUp(int x, int y, Object extra) { points.append("[-1,0]"); }

		public void updateRegion(int left, int top, int right, int bottom, int width, int height) {
			prefix = "(" + width / 2 + "," + height / 2 + ")";
		}
	}

	private static long time;

	private static void stroke(TouchDispatcher dispatcher, int... xy) {
		long down = time;
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, time, action, xy[i], xy[i + 1], 0);
			dispatcher.onHwTouch(event);
			event.recycle();
			time += 20;
		}
	}

	@Test
	public void strokesComeOutAsThePointString() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StrokeTarget target = new StrokeTarget();
		TouchDispatcher dispatcher = new TouchDispatcher(activity, target, false);
		HandwritingSupport support = new HandwritingSupport(activity, dispatcher, target);
		support.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;

		time = SystemClock.uptimeMillis();
		stroke(dispatcher, 100, 100, 100, 200, 100, 300, 100, 300);
		stroke(dispatcher, 50, 150, 150, 150, 250, 150, 250, 150);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[(" + width / 2 + "," + height / 2 + ")[100,100][100,200][100,300][-1,0][50,150][150,150][250,150][-1,0][-1,-1]]",
				target.submitted.toString());
		support.destroy();
	}

	@Test
	public void aTapGoesToTheWindowAndWritesNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StrokeTarget target = new StrokeTarget();
		TouchDispatcher dispatcher = new TouchDispatcher(activity, target, false);
		HandwritingSupport support = new HandwritingSupport(activity, dispatcher, target);
		support.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		time = SystemClock.uptimeMillis();
		stroke(dispatcher, 100, 100, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		assertEquals("[]", target.submitted.toString());
		assertEquals("", target.points.toString());
		support.destroy();
	}
}
