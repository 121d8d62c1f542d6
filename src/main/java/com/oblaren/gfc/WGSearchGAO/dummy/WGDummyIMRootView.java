/*
 * Linear layout that appends a FrameLayout container and holds one supplied soft input view in it,
 * placed by bottom gravity or, in soft input mode 1, pinned by layout to the bottom or right edge.
 * showInputView slides the view in at once with animations loaded at construction. When the
 * EnableDummySlowFading setting is on, the slide starts instead on the next measure pass, once the
 * container's height is known. hideInputView always builds a fresh out slide. Measuring reserves
 * the container's size and gives the rest to the other children. Listeners hear of animation
 * starts, shows, hides and every measure while showing.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import com.oblaren.winguo.hybrid4.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblaren.gfc.util.config.AppConfig;

public class WGDummyIMRootView extends LinearLayout {
	/**
	 * stateIdle is matched against softInputMode when measuring; stateHidden is matched against
	 * softInputVisibility to mute show and hide notices.
	 */
	final int stateIdle = 2;
	final int stateShowing = 4;
	final int stateHidden = 8;

	/**
	 * Own size when the parent spec is UNSPECIFIED, and the cap under AT_MOST.
	 */
	private int minWidth = 320;
	private int minHeight = 200;
	private int softInputMode;
	private int softInputVisibility;
	private boolean showing = false;
	/**
	 * Set when a show must start its slide from the next measure pass, after the container has a
	 * measured height to slide by.
	 */
	private boolean pendingAnimation = true;
	private AnimPlayListener animPlayListener = null;
	EnvSizeChangedListener envSizeListener = null;
	private ImeStateChangedListener imeStateListener;
	private Animation inAnimation;
	private Animation outAnimation;
	/**
	 * Created in onFinishInflate and appended as the last child; holds at most the one soft input
	 * view.
	 */
	FrameLayout container;

	/**
	 * Uses the animations preloaded in the constructor, so it serves only when slow fading is off.
	 * Horizontal orientation animates nothing but still sends the notice. An empty container does
	 * nothing.
	 */
	private void playAnimation(int orientation, boolean show) {
		if (container.getChildCount() > 0) {
			switch (orientation) {
			case HORIZONTAL:
				break;
			case VERTICAL:
				if (show) {
					container.startAnimation(inAnimation);
					if (animPlayListener != null) {
						animPlayListener.onShowAnimationStart();
					}
				} else {
					container.startAnimation(outAnimation);
					if (animPlayListener != null) {
						animPlayListener.onHideAnimationStart();
					}
				}
				break;
			}
			if (show) {
				notifyShown(getSoftInputView());
			} else {
				notifyHidden(getSoftInputView());
			}
		}
	}

	private void layoutVertical(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only soft input mode 1 pins the container itself: with t=0, b=800 and a measured height
		// of 300, it spans y 500 to 800 across the full width, over whatever the linear pass
		// placed.
		if (container.isShown() && softInputMode == 1) {
			int offsetX = 0;
			int offsetY = b - t;
			int endX = r - l;
			int endY = offsetY;
			// Measured height is subtracted from the bottom edge, so the container's top sits that
			// many pixels above the bottom.
			offsetY = endY - container.getMeasuredHeight();
			container.layout(offsetX, offsetY, endX, endY);
		}
	}

	/**
	 * Builds fresh translate animations sized by the container's measured height, so a 300 px
	 * container slides in from 300 px below and out to 300 px below; the duration comes from a
	 * resource. The container is made visible in both directions, and HideAnimationListener sets
	 * it GONE when the out slide ends.
	 */
	private void startSlideAnimation(int orientation, boolean show) {
		if (container.getChildCount() > 0) {
			int height = container.getMeasuredHeight();
			int slideMillis = getContext().getResources().getInteger(
					R.integer.animation_slide_duration);
			switch (orientation) {
			case HORIZONTAL:
				break;
			case VERTICAL:
				if (show) {
					inAnimation = new TranslateAnimation(0f, 0f, height, 0f);
					inAnimation.setDuration(slideMillis);
					inAnimation.setAnimationListener(new ShowAnimationListener(this));
					container.setVisibility(View.VISIBLE);
					container.startAnimation(inAnimation);
					if (animPlayListener != null) {
						animPlayListener.onShowAnimationStart();
					}
				} else {
					outAnimation = new TranslateAnimation(0f, 0f, 0f, height);
					outAnimation.setDuration(slideMillis);
					outAnimation.setAnimationListener(new HideAnimationListener(this));
					container.setVisibility(View.VISIBLE);
					container.startAnimation(outAnimation);
					if (animPlayListener != null) {
						animPlayListener.onHideAnimationStart();
					}
				}
				break;
			}
			if (show) {
				notifyShown(getSoftInputView());
			} else {
				notifyHidden(getSoftInputView());
			}
		}
	}

	/**
	 * Mirrors the vertical case at the right edge and full height: width 1000, height 600 and a
	 * measured width of 400 give x 600 to 1000, y 0 to 600.
	 */
	private void layoutHorizontal(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (container.isShown() && softInputMode == 1) {
			int offsetX = b - t;
			int offsetY = 0;
			int endX = r - l;
			int endY = offsetX;
			offsetX = endX - container.getMeasuredWidth();
			container.layout(offsetX, offsetY, endX, endY);
		}
	}

	/**
	 * With slow fading on, nothing is preloaded; startSlideAnimation builds the animations
	 * instead.
	 */
	public WGDummyIMRootView(Context context, AttributeSet attributes) {
		super(context, attributes);
		if (!isSlowFadingEnabled()) {
			inAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.dummy_input_slide_in_bottom);
			outAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.dummy_input_slide_out_bottom);
		}
	}

	/**
	 * Reached only while showing is false, so playAnimation receives true.
	 */
	private void showSoftInputView(View sip) {
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lparam.gravity = Gravity.BOTTOM;
		container.setLayoutParams(lparam);
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		// The view is detached from any previous parent, which this code casts to FrameLayout,
		// before it is added here.
		ViewParent root = sip.getParent();
		if (root != null) {
			((FrameLayout) root).removeAllViews();
		}
		FrameLayout.LayoutParams cparam = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		cparam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		container.addView(sip, cparam);
		container.setVisibility(View.VISIBLE);
		// With slow fading the slide animation is started from the next measure pass
		if (isSlowFadingEnabled()) {
			pendingAnimation = true;
		} else {
			pendingAnimation = false;
			playAnimation(getOrientation(), !showing);
		}
		showing = true;
		requestFocus();
	}

	/**
	 * Read from AppConfig on every call; only the exact value "on" enables it.
	 */
	private boolean isSlowFadingEnabled() {
		String value = AppConfig.getString(getContext(), "EnableDummySlowFading");
		return value != null && value.equals("on");
	}

	/**
	 * Own width follows the spec mode, while own height is always the spec size.
	 */
	private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getChildCount();
		int selfWidth = 0;
		final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		final int selfWidthRaw = View.MeasureSpec.getSize(widthMeasureSpec);
		final int selfHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		switch (widthMode) {
		case View.MeasureSpec.UNSPECIFIED:
			selfWidth = minWidth;
			break;
		case View.MeasureSpec.AT_MOST:
			selfWidth = Math.min(minWidth, selfWidthRaw);
			break;
		case View.MeasureSpec.EXACTLY:
			selfWidth = selfWidthRaw;
			break;
		}
		// In idle mode the container takes its layout width if positive, else half the raw width,
		// and the other children share the remainder exactly. A raw width of 1000 with FILL_PARENT
		// gives the container 500 and the rest 500.
		if (showing && container.getChildCount() > 0
				&& softInputMode == stateIdle) {
			int width = container.getLayoutParams().width;
			if (width > 0) {
				int containerWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
				measureChildWithMargins(container, containerWidthSpec, 0,
						heightMeasureSpec, 0);
			} else {
				int containerWidthSpec = View.MeasureSpec.makeMeasureSpec(
						selfWidthRaw / 2, View.MeasureSpec.EXACTLY);
				measureChildWithMargins(container, containerWidthSpec, 0,
						heightMeasureSpec, 0);
			}
			if (container.getMeasuredHeight() > 0
					&& container.getMeasuredWidth() > 0) {
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(selfWidthRaw
						- container.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
			}
		}
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null) {
				final int visibility = child.getVisibility();
				if (visibility == View.GONE) {
					continue;
				}
				if (child != container) {
					measureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, 0);
				}
			}
		}
		setMeasuredDimension(selfWidth, selfHeight);
	}

	private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the spec size whatever the mode.
		final int selfWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		final int selfHeightRaw = View.MeasureSpec.getSize(heightMeasureSpec);
		int selfHeight = 0;
		switch (heightMode) {
		case View.MeasureSpec.UNSPECIFIED:
			selfHeight = minHeight;
			break;
		case View.MeasureSpec.AT_MOST:
			selfHeight = Math.min(minHeight, selfHeightRaw);
			break;
		case View.MeasureSpec.EXACTLY:
			selfHeight = selfHeightRaw;
			break;
		}
		// The container is measured first with the full specs, and a pending slide starts here
		// because its distance needs this height. The other children get the remainder under the
		// original mode: 800 EXACTLY less 300 gives 500 EXACTLY.
		if (showing && container.getChildCount() > 0
				&& softInputMode == stateIdle) {
			measureChildWithMargins(container, widthMeasureSpec, 0,
					heightMeasureSpec, 0);
			if (container.getMeasuredHeight() > 0
					&& container.getMeasuredWidth() > 0) {
				if (pendingAnimation) {
					startSlideAnimation(getOrientation(), showing);
					pendingAnimation = false;
				}
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(selfHeightRaw
						- container.getMeasuredHeight(), heightMode);
			}
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null) {
				final int visibility = child.getVisibility();
				if (visibility == View.GONE) {
					continue;
				}
				if (child != container) {
					measureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, 0);
				}
			}
		}
		setMeasuredDimension(selfWidth, selfHeight);
	}

	/**
	 * Ignored when already showing or given no view. The mode is set before showSoftInputView,
	 * because measuring and layout read it.
	 */
	public void showInputView(View sip, int softInputMode) {
		if (sip != null && !showing) {
			setSoftInputMode(softInputMode);
			showSoftInputView(sip);
		}
	}

	/**
	 * Muted when softInputVisibility equals stateHidden or no listener is set.
	 */
	void notifyShown(View sip) {
		if (softInputVisibility != stateHidden && imeStateListener != null) {
			imeStateListener.onInputShown(sip);
		}
	}

	/**
	 * The slide and the hidden notice run before the views are cleared, since startSlideAnimation
	 * does nothing on an empty container.
	 */
	public void hideInputView() {
		if (showing)
			startSlideAnimation(getOrientation(), !showing);
		showing = false;
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
	}

	void notifyHidden(View sip) {
		if (softInputVisibility != stateHidden && imeStateListener != null) {
			imeStateListener.onInputHidden(sip);
		}
	}

	void notifyChanged(View sip) {
		if (imeStateListener != null) {
			imeStateListener.onInputChanged(sip);
		}
	}

	/**
	 * Null when the container holds no view.
	 */
	public View getSoftInputView() {
		return container.getChildAt(0);
	}

	public boolean isShowing() {
		return showing;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container = new FrameLayout(getContext());
		addView(container);
		container.setVisibility(View.INVISIBLE);
		container.setTag("DummyIMRootContainer");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getOrientation() == LinearLayout.VERTICAL) {
			layoutVertical(changed, l, t, r, b);
		} else {
			layoutHorizontal(changed, l, t, r, b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getOrientation() == LinearLayout.VERTICAL) {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureHorizontal(widthMeasureSpec, heightMeasureSpec);
		}
		// While showing, every measure pass reports to the size listener and then sends
		// onInputChanged, so these fire repeatedly, not only on real size changes.
		if (showing) {
			if (envSizeListener != null) {
				envSizeListener.onEnvSizeChanged();
			}
			notifyChanged(getSoftInputView());
		}
	}

	public void setAnimPlayListen(AnimPlayListener listen) {
		animPlayListener = listen;
	}

	public final void setEnvSizeChangedListener(EnvSizeChangedListener listener) {
		envSizeListener = listener;
	}

	public void setOnImeStateChangedListener(ImeStateChangedListener listener) {
		imeStateListener = listener;
	}

	public void setSoftInputMode(int softInputMode) {
		this.softInputMode = softInputMode;
	}
}
