package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrolls its single LinearLayout child left by 1 dp every 20 ms, and wraps it back in from the
 * right after the text has scrolled past.
 */
class MarqueeLayout extends HorizontalScrollView implements Runnable {

	final WGLifeplatform3in1 widget;

	private float currentScrollX;
	private boolean isStop = false;
	private int count = 0;
	private final float mScrollUnit;

	public MarqueeLayout(WGLifeplatform3in1 widget, Context context) {
		super(context);

		this.widget = widget;

		setHorizontalScrollBarEnabled(false);

		mScrollUnit = widget.dpToPxFloat(getContext(),
				1.0f);
	}

	public boolean isStop() {
		return isStop;
	}

	public void run() {
		currentScrollX += mScrollUnit;

		scrollTo((int) currentScrollX, 0);
		if (!isStop) {
			LinearLayout layout = (LinearLayout) getChildAt(0);
			if (layout != null) {
				int canScrollWidth = 0;

				int childCount = layout.getChildCount();
				if (childCount > 0) {
					View v = layout.getChildAt(childCount - 1);

					canScrollWidth += LinearLayout.LayoutParams.class
							.cast(v.getLayoutParams()).rightMargin;
					canScrollWidth += v.getPaddingRight();
				}

				// The scroll limit is the child width minus the last item's right margin and
				// padding, so the trailing gap is not waited for.
				canScrollWidth = layout.getWidth() - canScrollWidth;

				int width = getWidth();

				if (currentScrollX >= canScrollWidth) {
					count++;

					// Starting at minus the view width makes the text enter again from the right
					// edge.
					scrollTo(-width, 0);
					currentScrollX = -width;

					post(this);
				} else {
					postDelayed(this, 20);
				}
			}
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if (mScrollX != x || mScrollY != y) {
			int oldX = mScrollX;
			int oldY = mScrollY;
			mScrollX = x;
			mScrollY = y;
			onScrollChanged(mScrollX, mScrollY, oldX, oldY);
			if (!awakenScrollBars()) {
				postInvalidate();
			}
		}
	}

	public void startScroll(long delayTime) {
		setVisibility(View.VISIBLE);
		currentScrollX = 0;
		isStop = false;
		removeCallbacks(this);
		postDelayed(this, delayTime);
	}

	public void stopScroll() {
		removeCallbacks(this);
		setVisibility(View.GONE);
		currentScrollX = 0;
		scrollTo(0, 0);
		isStop = true;
		count = 0;
	}
}
