package com.oblaren.winguo.hybrid4.quickpanel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

/**
 * QuickPanel embodies the "top drawer" that contains sorting mode switches.
 * It slides with the user's drag and can be animated open or closed.
 */
public class QuickPanel extends FrameLayout implements View.OnClickListener {
	/** A flag indicating whether slide is open. */
	private boolean shown;
	/** Current top offset of the sliding view. */
	private int panelOffset;

	/** Touch/Slide support. */
	private float touchDownY;
	/** touch data */
	private float lastTouchY;

	/** Task posted repeatedly to slide the panel until it is fully open or closed */
	PanelSlideTask slideRunnable;

	/** Receives the chosen sort mode */
	QuickPanelCallbacks callback;

	/** Panels top level. */
	ViewGroup slidingView;
	ViewGroup topItemsView;

	/** Views of Quick Sort, Pro Sort, Combine Sort and Flat Sort. */
	private View quickSortButton;
	private View proSortButton;
	private View combineSortButton;
	private View flatSortButton;
	private boolean sortSelected;
	/** Tracks the velocity of drag gestures. */
	private VelocityTracker velocityTracker;

	/** Set by settings to avoid showing tutorial repeatedly */
	private boolean tutorialSeen = false;
	/** The tutorial to handle different animation presentations */
	TutorialOverlay tutorialOverlay;

	/** Distance a touch may move before it counts as a drag. */
	int touchSlop;
	/** Fling velocity limits */
	private int minFlingVelocity;
	protected int maxFlingVelocity;
	private int flingDistanceThreshold;

	private SettingsStore settings;

	public QuickPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize threshold and set final accelerate data
		final ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		// Convert to PX using DisplayMetrics density
		final float density = context.getResources().getDisplayMetrics().density;
		// 15 density-independent pixels in px, e.g. density 2.0 gives 30px. A drag shorter than
		// this never counts as a fling.
		flingDistanceThreshold = (int) (density * 15);

		settings = SettingsStore.getInstance(getContext());
		tutorialSeen = settings.isSortingPanelChecked();
	}

	/**
	 * Move to open or closed
	 *
	 * @param velocity The velocity of the interval
	 * @param distance The vertical distance dragged since the touch went down
	 */
	private boolean releaseAndSettle(int velocity, int distance) {
		// Estimate visible screen
		float ratio = (float) (topItemsView.getHeight() - Math.abs(slidingView.getTop())) / topItemsView.getHeight();
		final boolean shouldExpand = shouldExpand(ratio, velocity, distance);
		animateTo(shouldExpand, null);
		return true;
	}

	/**
	 * Moves the panel by a distance
	 */
	void moveByDelta(int deltaY, Runnable completion) {
		int top = slidingView.getTop();
		int maxHeight = topItemsView.getBottom();
		int height = topItemsView.getHeight();
		// Handler Boundary Calculations
		top = Math.abs(top + height + deltaY);
		if (top <= 0) top = Math.abs(deltaY);
		if (top <= maxHeight) {
			slidingView.offsetTopAndBottom(deltaY);
			// Landing exactly on 0 or -height hands over to expand or collapse, which run the
			// completion only if shown actually changes. Any other position leaves the state as it
			// is.
			if (Math.abs(deltaY) > 0) {
				panelOffset = slidingView.getTop();
				if (panelOffset == 0) expand(completion);
				else if (panelOffset == -height) collapse(completion);
			}
		}
		invalidate();
	}

	/**
	 * Determines the decision to open animation movement.
	 */
	private void animateTo(boolean expand, Runnable completion) {
		// While the tutorial is on screen, a settle request ends the tutorial and closes the panel
		// instead of animating, and the completion is dropped.
		if (isTutorialShowing()) {
			tutorialOverlay.cancel();
			dismissTutorial();
			hide();
		} else {
			// Only one slide task may be pending; a new request replaces the old one.
			if (slideRunnable != null) {
				removeCallbacks(slideRunnable);
				slideRunnable = null;
			}
			slideRunnable = new PanelSlideTask(this);
			slideRunnable.expanding = expand;
			slideRunnable.endAction = completion;
			post(slideRunnable);
		}
	}

	/**
	 * Slide right get from the top whether the top decisions
	 *
	 * @param scrolledFraction The visible share of the panel
	 * @param vy              The velocity in y direction of the previous motion event, in pixels per second.
	 * @param dy              Slides up and down the distance
	 */
	private boolean shouldExpand(float scrolledFraction, int vy, int dy) {
		final boolean mostlyShown = Math.round(scrolledFraction) >= 1;
		final boolean hasVelocity = Math.abs(vy) > minFlingVelocity;
		final boolean farEnough = Math.abs(dy) > flingDistanceThreshold;

		// A fling needs speed above minFlingVelocity and distance above flingDistanceThreshold,
		// and then expands only if both point downward. Without a fling, the panel stays open when
		// at least half of it is pulled down.
		return farEnough && hasVelocity ? vy > 0 && dy > 0 : mostlyShown;
	}

	/**
	 * Recording data
	 */
	private void trackVelocity(MotionEvent event) {
		// Obtained on the first event and recycled on UP or CANCEL.
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
	}

	/**
	 * Animation down the slide
	 */
	private void expand(Runnable completion) {
		if (!shown) {
			// Stops a pending slide so it cannot move the panel after the state flips.
			if (slideRunnable != null) {
				QuickPanel.this.removeCallbacks(slideRunnable);
				slideRunnable = null;
			}
			shown = true;
			setVisibility(VISIBLE);
			int h = topItemsView.getMeasuredHeight();
			int offset = Math.abs(slidingView.getTop());
			if (offset != h) {
				slidingView.offsetTopAndBottom(-(h - offset));
			}
			panelOffset = slidingView.getTop();

			AnalyticsManager.getExistingInstance().onPageStart(this);

			if (completion != null) {
				// The completion runs on the serial task queue, not inline.
				TaskExecutor.peekInstance().enqueueSerial(completion);
			}
		}
	}

	/**
	 * Animation slide up
	 */
	void collapse(Runnable completion) {
		if (shown) {
			if (slideRunnable != null) {
				QuickPanel.this.removeCallbacks(slideRunnable);
				slideRunnable = null;
			}
			// Moves the rest of the way to -height: top -50, height 200 gives -150, ending at top
			// -200. Already at -200 gives 0.
			panelOffset = Math.abs(slidingView.getTop()) - topItemsView.getMeasuredHeight();
			slidingView.offsetTopAndBottom(panelOffset);
			setVisibility(GONE);
			shown = false;
			// Re-enables dragging, which a sort button click had blocked.
			sortSelected = false;

			AnalyticsManager.getExistingInstance().onPageEnd(this);

			if (completion != null) {
				TaskExecutor.peekInstance().enqueueSerial(completion);
			}
		}
	}

	/**
	 * When the action next ends, call this method to release the VelocityTracker
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) return super.onInterceptTouchEvent(ev);
		final int action = ev.getAction();
		final int y = (int) ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = y;
				lastTouchY = touchDownY;
				break;
			case MotionEvent.ACTION_MOVE:
				lastTouchY = y;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return super.onTouchEvent(event);
		final int action = event.getAction();
		final float y = event.getY();
		//-----------------Recording data-----------------//
		trackVelocity(event);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				//-----------------Handling the return of the touch event ACTION_DOWN-----------------//
				lastTouchY = y;
				break;
			//-----------------Handling the return of the touch event ACTION_UP Or ACTION_CANCEL-----------------//
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (!isTutorialShowing()) {
					// After a sort button is chosen, drags and releases are ignored until collapse
					// resets this flag.
					if (!sortSelected) {
						VelocityTracker velocityTracker = this.velocityTracker;
						velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

						final int vy = (int) velocityTracker.getYVelocity();
						final int dy = (int) (event.getY() - touchDownY);
						// A release less than touchSlop below the down point closes an open panel.
						// The difference is signed, so every upward release also closes it.
						if ((y - touchDownY) < touchSlop && shown) {
							animateTo(false, null);
						} else {
							releaseAndSettle(vy, dy);
						}
					}
				}
				recycleVelocityTracker();

				lastTouchY = -1;
				touchDownY = -1;
				break;
			//-----------------Handling the touch events move return-----------------//
			case MotionEvent.ACTION_MOVE:
				if (!isTutorialShowing()) {
					if (!sortSelected) {
						final int deltaY = (int) (y - lastTouchY);
						lastTouchY = y;
						// A new drag stops any running slide, so the finger and the task never
						// move the panel together.
						if (slideRunnable != null) {
							removeCallbacks(slideRunnable);
							slideRunnable = null;
						}
						// slide it up as the user slides
						onMove(deltaY);
						break;
					}
				}
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout puts children back at their laid-out position, so the stored offset is applied
		// again.
		if (slidingView != null && slidingView.getTop() != panelOffset) {
			slidingView.offsetTopAndBottom(panelOffset - slidingView.getTop());
		}
	}

	@Override
	public void onClick(View v) {
		String action = null;
		Resources resources = getResources();
		dismissTutorial();
		switch (v.getId()) {
			case R.id.button_quick_sort:
				collapseWithAction(getClickQuickSortRunnable());
				action = resources.getString(R.string.analytics_action_e006);
				break;
			case R.id.button_pro_sort:
				collapseWithAction(getClickProSortRunnable());
				action = resources.getString(R.string.analytics_action_e007);
				break;
			case R.id.button_combine_sort:
				collapseWithAction(getClickCombineSortRunnable());
				action = resources.getString(R.string.analytics_action_e008);
				break;
			case R.id.button_flat_sort:
				collapseWithAction(getFlatSortRunnable());
				action = resources.getString(R.string.analytics_action_e009);
				break;
			case R.id.sort_dismiss:
				collapse();
				break;
		}
		if (action != null) {
			final String[] params = new String[2];
			params[0] = getClass().getName();
			AnalyticsManager.getExistingInstance().trackAction(action, params);
		}
	}

	/**
	 * Sets the callback notified when a sort mode is chosen.
	 */
	public void setCallback(QuickPanelCallbacks callback) {
		this.callback = callback;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (quickSortButton != null) {
			quickSortButton.setOnClickListener(null);
		}
		if (proSortButton != null) {
			proSortButton.setOnClickListener(null);
		}
		if (combineSortButton != null) {
			combineSortButton.setOnClickListener(null);
		}
		if (flatSortButton != null) {
			flatSortButton.setOnClickListener(null);
		}

		quickSortButton = null;
		proSortButton = null;
		combineSortButton = null;
		flatSortButton = null;
		// Later calls must cope with these being null; dismissTutorial checks settings for this
		// reason.
		callback = null;
		settings = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Measured here so topItemsView has a measured height before the first layout, for expand
		// and the tutorial.
		final int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(spec, spec);
		//-----------------Sliding upper Panel control-----------------//
		slidingView = (ViewGroup) findViewById(R.id.sliding_content);
		topItemsView = (ViewGroup) findViewById(R.id.top_sort_items);
		//---------------Tab buttons find settings up Panel------------//
		quickSortButton = findViewById(R.id.button_quick_sort);
		proSortButton = findViewById(R.id.button_pro_sort);
		combineSortButton = findViewById(R.id.button_combine_sort);
		flatSortButton = findViewById(R.id.button_flat_sort);
		//---------------Quick Panel settings setup callback------------//
		quickSortButton.setOnClickListener(this);
		proSortButton.setOnClickListener(this);
		combineSortButton.setOnClickListener(this);
		flatSortButton.setOnClickListener(this);
		//---------------Sliding up Panel Background settings------------//
		final boolean transparentNorBar = settings.isTransparentNorBar();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && transparentNorBar) {
			topItemsView.setBackgroundResource(R.drawable.notification_top_bg_translucent);
		} else {
			topItemsView.setBackgroundResource(R.color.notification_top_bg);
		}
	}

	/**
	 * Hide the view
	 */
	public void hide() {
		collapse(null);
	}

	/**
	 * Show the view
	 */
	public void show() {
		expand(null);
	}

	/**
	 * Animates the panel closed
	 */
	public void collapse() {
		animateTo(false, null);
	}

	/**
	 * Runnable notifying the callback that quick sort was chosen
	 */
	private Runnable getClickQuickSortRunnable() {
		// Set before the collapse starts, so drags during the closing slide are ignored.
		sortSelected = true;
		return new QuickSortTask(this);
	}

	private Runnable getClickCombineSortRunnable() {
		sortSelected = true;
		return new CombineSortTask(this);
	}

	/**
	 * Runnable notifying the callback that pro sort was chosen
	 */
	private Runnable getClickProSortRunnable() {
		sortSelected = true;
		return new ProSortTask(this);
	}

	private Runnable getFlatSortRunnable() {
		sortSelected = true;
		return new FlatSortTask(this);
	}

	/**
	 * Slide with finger move up and down the panel's operating distance
	 */
	final void onMove(int deltaY) {
		moveByDelta(deltaY, null);
	}

	/**
	 * Animation Achieve resumption collapse
	 */
	public void collapseWithAction(Runnable completion) {
		animateTo(false, completion);
	}

	/**
	 * Tutorial obtained height
	 */
	public int getTopItemsHeight() {
		return topItemsView.getMeasuredHeight();
	}

	/**
	 * Check whether the panel is showing
	 */
	public boolean isShowing() {
		return shown;
	}

	/**
	 * Show instructions overlay to the user.
	 */
	public void prepare() {
		if (tutorialOverlay == null) {
			tutorialOverlay = new TutorialOverlay(this);
		}
		//----------------Restart the tutorial if its animation has not started yet----------------//
		if (!tutorialOverlay.isStarted()) {
			// Queued only while the animator has not started, so repeated calls do not restart it.
			TaskExecutor.peekInstance().enqueueSerial(new RestartTutorialTask(this));
		}
	}

	/**
	 * Marks the tutorial as seen and removes the tutorial hints from the view hierarchy.
	 */
	private void dismissTutorial() {
		// The seen flag is written to settings only once.
		if (settings != null && !tutorialSeen) {
			settings.setSortingPanelChecked(true);
			tutorialSeen = true;
		}
		if (tutorialOverlay != null) {
			setBackgroundColor(Color.TRANSPARENT);
			// Detaching the content view is what makes isTutorialShowing return false.
			slidingView.removeView(tutorialOverlay.getContentView());
			tutorialOverlay.release();
			tutorialOverlay = null;
		}
	}

	/**
	 * Check whether is running tutorial
	 */
	public boolean isAnimating() {
		// isTutorialShowing ensures tutorialOverlay is non-null before isRunning is called.
		return !isTutorialShowing() ? false : tutorialOverlay.isRunning();
	}

	/**
	 * Check whether is showing tutorial
	 */
	public boolean isTutorialShowing() {
		return tutorialOverlay != null && tutorialOverlay.getContentView().getParent() != null;
	}

	/**
	 * Return whether the tutorial has been seen
	 *
	 * @return true if the tutorial has been seen previously
	 */
	public boolean isTutorialSeen() {
		return tutorialSeen;
	}

	/**
	 * Auto motion sliding vertical distance
	 */
	void setAnimatorPercent(float percent) {
		final int height = topItemsView.getMeasuredHeight();
		final int top = slidingView.getTop();
		// Moves so that percent of height is visible: height 200, top -200, percent 0.5 gives
		// delta 100. Then at top -100, percent 0.6 gives 120 - 100 = 20.
		int delta = (int) (percent * height) - (height - Math.abs(top));
		onMove(delta);
	}
}
