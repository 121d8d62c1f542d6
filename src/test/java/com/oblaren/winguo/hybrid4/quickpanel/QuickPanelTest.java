package com.oblaren.winguo.hybrid4.quickpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblaren.winguo.hybrid4.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quick panel pulled down from the desktop: each sort button slides it closed and then hands
 * its sort to the launcher's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> sorts = new ArrayList<String>();

	/** The panel as the desktop layout holds it: the sliding content with the row of four sorts. */
	private QuickPanel inflatePanel() {
		QuickPanel panel = new QuickPanel(context, null);
		LinearLayout sliding = new LinearLayout(context);
		sliding.setId(R.id.sliding_content);
		sliding.setOrientation(LinearLayout.VERTICAL);
		LinearLayout top = new LinearLayout(context);
		top.setId(R.id.top_sort_items);
		int[] ids = { R.id.button_quick_sort, R.id.button_pro_sort, R.id.button_combine_sort, R.id.button_flat_sort };
		for (int id : ids) {
			Button button = new Button(context);
			button.setId(id);
			top.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		sliding.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64));
		ViewStub tips = new ViewStub(context, R.layout.hybrid4_quickpanel_tutorial);
		tips.setId(R.id.quick_sort_tips);
		sliding.addView(tips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		panel.addView(sliding, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		panel.onFinishInflate();
		// On the desktop's window, where the panel's slide steps run.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(panel);
		panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 480, 800);
		panel.setCallback(new QuickPanelCallbacks() {
			public void onQuickSortSelected() { sorts.add("quick"); }
			public void onCombineSortSelected() { sorts.add("combine"); }
			public void onProSortSelected() { sorts.add("pro"); }
			public void onFlatSortSelected() { sorts.add("flat"); }
		});
		return panel;
	}

	private void pickSort(QuickPanel panel, int buttonId) {
		// The desktop's downward move shows the panel and drags it fully open.
		panel.show();
		panel.onMove(panel.getTopItemsHeight());
		assertTrue(panel.isShowing());

		panel.findViewById(buttonId).performClick();
		for (int i = 0; i < 50 && panel.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(panel.isShowing());
	}

	@Test
	public void eachSortButtonClosesThePanelAndRunsItsSort() {
		QuickPanel panel = inflatePanel();

		pickSort(panel, R.id.button_quick_sort);
		pickSort(panel, R.id.button_pro_sort);
		pickSort(panel, R.id.button_combine_sort);
		pickSort(panel, R.id.button_flat_sort);

		assertEquals("[quick, pro, combine, flat]", sorts.toString());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void aSlowPullReleasedMostlyOpenLeavesThePanelOpen() {
		QuickPanel panel = inflatePanel();
		// The desktop shows the panel on the first downward move and hands it the gesture.
		panel.show();
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 50, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 100, 50, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 50, 0));
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(panel.isShowing());
		assertEquals(0, panel.findViewById(R.id.sliding_content).getTop());
	}

	@Test
	public void theFirstRunTutorialOpensThePanelAndDismissingItClosesItForGood() {
		QuickPanel panel = inflatePanel();
		// The tip notification's button: the container prepares the panel it has not yet shown.
		panel.prepare();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(panel.isShowing());
		assertTrue(panel.isTutorialShowing());
		assertTrue(panel.isAnimating());

		// The buttons fade in at the end of the tutorial's twelve seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		panel.findViewById(R.id.sort_dismiss).performClick();
		for (int i = 0; i < 50 && panel.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertFalse(panel.isTutorialShowing());
		assertFalse(panel.isShowing());
		assertTrue(panel.isPrepared());
		assertEquals("[]", sorts.toString());
	}

	@Test
	public void aPullLiftedBeforeItMovesHidesThePanelAgain() {
		QuickPanel panel = inflatePanel();
		panel.show();
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 2, 0));
		for (int i = 0; i < 50 && panel.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertFalse(panel.isShowing());
		assertEquals(View.GONE, panel.getVisibility());
	}
}
