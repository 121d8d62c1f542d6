package com.oblaren.winguo.hybrid4.quickpanel;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.oblaren.winguo.hybrid4.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * A wrapper for the animation values from start to end of a set of tutorial animations.
 * It implements UpdateListener and passes along information relative to a current value
 * to the panel under observation, in a way that the panel can parse the range of values
 * and determine which part of the animation should be effected.
 */
class TutorialOverlay implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
	//-----------------------------Animation Percent Range Ends-----------------------------//
	/** Duration of showing the intro */
	private static final long INTRO_TIME = 12 * 1000;
	/** end of fading in the panel */
	private static final float FADE_IN_BG_PERCENT = 0.05f;
	/** end of fading in the hint texts */
	private static final float END_FADE_IN_TEXT_PERCENT = 0.125f;
	/** end of fading out the intro text */
	private static final float END_FADE_OUT_INTRO_PERCENT = 0.25f;
	/** end of moving the panel */
	private static final float END_MOVE_UP_PANEL_PERCENT = 0.425f;
	/** end of fading out the title */
	private static final float END_FADE_OUT_TITLE_PERCENT = 0.5f;
	/** end of showing the sort group */
	private static final float END_FADE_IN_SORT_PERCENT = 0.85f;

	//-----------------------------Animation Percent Range Lengths-----------------------------//
	/** fading in the hint text over the background */
	private static final float FADE_IN_TEXT_PERCENT = 0.075f;
	/** fading out the intro text */
	private static final float FADE_OUT_INTRO_PERCENT = 0.125f;
	/** moving the panel */
	private static final float MOVE_UP_PANEL_PERCENT = END_MOVE_UP_PANEL_PERCENT - END_FADE_OUT_INTRO_PERCENT;
	/** fading out the title */
	private static final float FADE_OUT_TITLE_PERCENT = END_FADE_OUT_TITLE_PERCENT - END_MOVE_UP_PANEL_PERCENT;
	/** showing the sort group */
	private static final float FADE_IN_SORT_PERCENT = END_FADE_IN_SORT_PERCENT - END_FADE_OUT_TITLE_PERCENT;
	/** fading in the confirm actions */
	private static final float FADE_IN_CONFIRM_PERCENT = 1f - END_FADE_IN_SORT_PERCENT;

	/** The panel the tutorial is shown on */
	private QuickPanel panel;

	//-----------------------------Animators-----------------------------//
	/** floating to show animation controller */
	private ValueAnimator animator;

	//-----------------------------Gear-----------------------------//
	/** Inflated tutorial view */
	private View contentView;
	/** reference to the "Introduction to the hint area" */
	private ViewGroup tipsGroup;
	/** Group introducing the sort buttons */
	private ViewGroup sortGroup;
	/** Group holding the dismiss and confirm buttons */
	private ViewGroup confirmGroup;
	/** A title for the prompt */
	private View titleHint;
	/** reference to the introductory portion of the tutorial text */
	private View introHint;
	/** Close the tutorial hints */
	private View dismissButton;
	/** Confirm button */
	private View confirmButton;

	/**
	 * Builds the views at construction, so the panel must already be inflated and hold the
	 * quick_sort_tips stub.
	 */
	public TutorialOverlay(QuickPanel panel) {
		this.panel = panel;
		init();
	}

	private void init() {
		//-----------------------------Create the animator running from 0 to 1-----------------------------//
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.addUpdateListener(this);
		animator.setDuration(INTRO_TIME);
		//-----------------------------Inflate the lazily loaded quick sort tips-----------------------------//
		final ViewStub viewStub = (ViewStub) panel.findViewById(R.id.quick_sort_tips);
		contentView = viewStub.inflate();
		final Rect rect = new Rect();
		panel.getWindowVisibleDisplayFrame(rect);
		// Tall enough to cover the visible display frame plus the top items, e.g. 1200 + 200 =
		// 1400 px.
		viewStub.getLayoutParams().height = rect.height() + panel.getTopItemsHeight();
		tipsGroup = (ViewGroup) panel.findViewById(R.id.tutorial_hints);
		sortGroup = (ViewGroup) panel.findViewById(R.id.tutorial_top_sort);
		confirmGroup = (ViewGroup) panel.findViewById(R.id.tutorial_actions);
		titleHint = tipsGroup.findViewById(R.id.tooltip_title);
		introHint = tipsGroup.findViewById(R.id.intro_hint);
		dismissButton = confirmGroup.findViewById(R.id.sort_dismiss);
		confirmButton = confirmGroup.findViewById(R.id.sort_proceed);
		// Both buttons report to QuickPanel.onClick, where sort_dismiss slides the panel closed.
		dismissButton.setOnClickListener(panel);
		confirmButton.setOnClickListener(panel);
	}

	/**
	 * Restores full panel alpha, so stopping early, such as during the fade-in, never leaves the
	 * panel translucent.
	 */
	private void onAnimationEnd() {
		if (animator != null) {
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
		}
		if (panel != null) ViewHelper.setAlpha(panel, 1f);
	}

	/**
	 * fades in the panel
	 */
	private void fadeInPanel(float percent) {
		// Alpha runs 0 to 1 over the first 5%, e.g. percent 0.025 gives 0.5.
		final float perc = percent / FADE_IN_BG_PERCENT;
		ViewHelper.setAlpha(panel, perc);
	}

	/**
	 * fades in teh introductory hint over a transparent background
	 */
	private void fadeInTips(float percent) {
		if (tipsGroup.getVisibility() != View.VISIBLE) {
			tipsGroup.setVisibility(View.VISIBLE);
		}
		// Each phase maps its slice to 0..1 by subtracting the previous end and dividing by the
		// slice length, e.g. (0.0875 - 0.05) / 0.075 = 0.5.
		final float perc = (percent - FADE_IN_BG_PERCENT) / FADE_IN_TEXT_PERCENT;
		ViewHelper.setAlpha(tipsGroup, perc);
	}

	/**
	 * fades out the introductory hint texts
	 */
	private void fadeOutIntro(float percent) {
		// Slice 0.125 to 0.25. The length constant must equal this span for alpha to reach 0.
		final float perc = (percent - END_FADE_IN_TEXT_PERCENT) / FADE_OUT_INTRO_PERCENT;
		ViewHelper.setAlpha(introHint, 1f - perc);
	}

	/**
	 * Hides the introductory hint and moves the panel
	 */
	private void movePanel(float percent) {
		if (introHint.getVisibility() != View.INVISIBLE) {
			introHint.setVisibility(View.INVISIBLE);
		}
		// perc goes 0..1 over 0.25 to 0.425 and sets how much of the top items is visible.
		final float perc = (percent - END_FADE_OUT_INTRO_PERCENT) / MOVE_UP_PANEL_PERCENT;
		panel.setAnimatorPercent(perc);
	}

	/**
	 * fades out the title hint
	 */
	private void fadeOutTitle(float percent) {
		final float perc = (percent - END_MOVE_UP_PANEL_PERCENT) / FADE_OUT_TITLE_PERCENT;
		ViewHelper.setAlpha(titleHint, 1f - perc);
	}

	/**
	 * fades the sort group in and then out again
	 */
	private void fadeInSort(float percent) {
		if (tipsGroup.getVisibility() != View.INVISIBLE) {
			tipsGroup.setVisibility(View.INVISIBLE);
		}
		if (sortGroup.getVisibility() != View.VISIBLE) {
			sortGroup.setVisibility(View.VISIBLE);
		}
		final float perc = (percent - END_FADE_OUT_TITLE_PERCENT) / FADE_IN_SORT_PERCENT;
		// The first half rises as perc*2 to 1; the second half follows 1 - perc, from 0.5 down to
		// 0.
		if (perc > 0.5f) {
			ViewHelper.setAlpha(sortGroup, 1f - perc);
		} else {
			ViewHelper.setAlpha(sortGroup, perc * 2);
		}
	}

	/**
	 * fades in the dismiss and confirm actions
	 */
	private void fadeInConfirm(float percent) {
		if (sortGroup.getVisibility() != View.INVISIBLE) {
			sortGroup.setVisibility(View.INVISIBLE);
		}
		if (confirmGroup.getVisibility() != View.VISIBLE) {
			confirmGroup.setVisibility(View.VISIBLE);
		}
		final float perc = (percent - END_FADE_IN_SORT_PERCENT) / FADE_IN_CONFIRM_PERCENT;
		ViewHelper.setAlpha(confirmGroup, perc);
	}

	/**
	 * Returns the inflated tutorial view
	 */
	public View getContentView() {
		return contentView;
	}

	/**
	 * ends the animation and clears the button and view references
	 */
	protected void release() {
		if (dismissButton != null) {
			dismissButton.setBackgroundDrawable(null);
			dismissButton.setOnClickListener(null);
		}
		if (confirmButton != null) {
			confirmButton.setBackgroundDrawable(null);
			confirmButton.setOnClickListener(null);
		}
		// Ended and unhooked before the fields are cleared, so no later frame touches released
		// views.
		if (animator != null) {
			animator.end();
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
		}
		// Called directly while panel is still set, to restore its alpha.
		onAnimationEnd();
		panel = null;
		tipsGroup = null;
		sortGroup = null;
		confirmGroup = null;
		titleHint = null;
		introHint = null;
		contentView = null;
		animator = null;
		dismissButton = null;
		confirmButton = null;
	}

	/**
	 * Starts the tutorial overlay animation if it is not running.
	 */
	public void start() {
		// Ignored while running, so repeated calls keep the current run.
		if (animator != null && !animator.isRunning()) animator.start();
	}

	/**
	 * cancel and end both detach the listeners and restore the panel's alpha
	 */
	@Override
	public void onAnimationCancel(Animator arg0) {
		onAnimationEnd();
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		onAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		// panel is null after release, so stray frames do nothing.
		if (panel != null) {
			float percent = (float) arg0.getAnimatedValue();
			// Timeline over 12 s: panel fade-in to 0.6 s, tips to 1.5 s, intro fade to 3 s, panel
			// move to 5.1 s, title to 6 s, sort group to 10.2 s, confirm to 12 s. Bounds are
			// tested in increasing order, so each end constant must exceed the previous one.
			if (percent <= FADE_IN_BG_PERCENT) {
				fadeInPanel(percent);
			} else if (percent <= END_FADE_IN_TEXT_PERCENT) {
				fadeInTips(percent);
			} else if (percent <= END_FADE_OUT_INTRO_PERCENT) {
				fadeOutIntro(percent);
			} else if (percent <= END_MOVE_UP_PANEL_PERCENT) {
				movePanel(percent);
			} else if (percent <= END_FADE_OUT_TITLE_PERCENT) {
				fadeOutTitle(percent);
			} else if (percent <= END_FADE_IN_SORT_PERCENT) {
				fadeInSort(percent);
			} else if (percent <= 1f) {
				fadeInConfirm(percent);
			}
			panel.invalidate();
		}
	}

	/**
	 * Cancels the animation.
	 */
	public void cancel() {
		// No-op when not running or after release.
		if (animator != null && animator.isRunning()) animator.cancel();
	}

	/**
	 * Returns true if the animation is currently runnning
	 *
	 * @return true if currently running
	 */
	public boolean isRunning() {
		return animator != null ? animator.isRunning() : false;
	}

	/**
	 * returns true if started or running.
	 *
	 * @return true if started
	 */
	public boolean isStarted() {
		// Unlike isRunning, this is also true during any start delay.
		return animator != null ? animator.isStarted() : false;
	}
}
