/*
 * A row of indicator views that shows the current screen. Children alternate with spacer
 * ImageViews: child 0 is a left arrow, odd children are spacers, and even children from 2 onward
 * are dots, so indicator i sits at child i*2. setScreenPosition grows or trims the row to count+1
 * indicators and moves the highlight to indicator position+1. setTouchEnabled only shows or hides
 * the arrow.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HomeIndicator extends LinearLayout implements ScreenContainer {
	// selected dot view. only one.
	private View selectedView = null;
	/**
	 * Index in indicator terms, where 0 is the arrow; -1 means nothing has been selected yet.
	 */
	private int selectedIndex = -1;

	public HomeIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private void addSpacer(int width, int height) {
		Context context = getContext();

		ImageView spaceView = new ImageView(context);
		LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		spaceView.setLayoutParams(lp);

		addView(spaceView);
	}

	/**
	 * Indicator 3 maps to child 6; an index past the end finds no child and leaves the selection
	 * unchanged.
	 */
	private void selectDot(int idx) {
		final int pos = idx * 2 /* 带上课移动间隔 */;
		View bkView = getChildAt(pos);

		if (null != bkView) {
			bkView.setBackgroundResource(R.drawable.small_dot_current);

			selectedIndex = idx;
			selectedView = bkView;
		}
	}

	@Override
	public void setScreenPosition(int position, int count) {
		// Positions at or beyond the count are ignored without changing anything.
		if (position >= count) {
			return;
		}

		Context context = getContext();

		int dotWidth = context.getResources().getDimensionPixelSize(R.dimen.home_indicator_dot_width);
		int dotHeight = context.getResources().getDimensionPixelSize(R.dimen.home_indicator_dot_height);

		if (getChildCount() == 0) {
			// first init: add the left arrow.
			ImageButton leftArrow = new ImageButton(context);
			leftArrow.setClickable(false);
			LayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotHeight);
			leftArrow.setLayoutParams(lp);
			leftArrow.setBackgroundResource(R.drawable.small_home_left_arrow);

			addView(leftArrow);

			// 插入空隙
			addSpacer(dotWidth, dotHeight);

		} else {
			// update the arrow
			getChildAt(0).setBackgroundResource(R.drawable.small_home_left_arrow);
		}

		// 重新构造dots模型。
		
		// 算出原来点的个数
		int targetCount = position;
		// A row of n indicators has 2n-1 children, so (children+1)/2 recovers n. Right after the
		// first init there are 2 children (arrow and spacer), which gives 1.
		final int oldDotCount = (getChildCount() + 1) / 2;
		
		// Indicator position+1 is the dot for the screen, because indicator 0 is the arrow;
		// position 0 maps to child 2.
		int repositionTargetCount = targetCount + 1;
		// From here on, count includes the arrow.
		++count;		

		if (oldDotCount != count) {
			if (selectedIndex >= count) {
				selectedView = null;
				selectedIndex = 1;
			}

			if (oldDotCount < count) {
				// insert new views
				final int increment = (count - oldDotCount);
				// oldDotCount > 1， 插入右分隔符
				if (oldDotCount > 1) {
					// The last dot has no trailing spacer, so one is added before appending more.
					// With only the arrow present, the spacer from the first init already follows
					// it.
					addSpacer(dotWidth, dotHeight);
				}

				for (int i = 0; i < increment; ++i) {
					ImageButton rightArrow = new ImageButton(context);
					rightArrow.setClickable(false);

					LayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotHeight);
					rightArrow.setLayoutParams(lp);
					rightArrow.setBackgroundResource(R.drawable.small_dot);

					addView(rightArrow);
					// No spacer goes after the final new dot, which keeps the 2n-1 layout.
					if (i != increment - 1) {
						addSpacer(dotWidth, dotHeight);
					}
				}
			} else {
				// delete views.
				final int decrement = (oldDotCount - count);

				int childCount = getChildCount();

				// 从右往左删除
				for (int i = 0; i < decrement; ++i) {
					--childCount;

					removeViewAt(childCount);

					childCount = getChildCount();
					// 不是最后一个，需要把dot后面的间隔一块删除。
					if (childCount > 0) {
						--childCount;

						removeViewAt(childCount);

						childCount = getChildCount();
					}
				}
			}
		}

		// 重新设置光标位置。
		// selectedView 存在，并且不想等。或者本来就没有选中状态的时候。 都需要执行新的设置。否则按原来逻辑走。
		if ((selectedView != null && selectedIndex != repositionTargetCount) || selectedView == null) {
			if ( null != selectedView ) {
				selectedView.setBackgroundResource(R.drawable.small_dot);
			}

			selectDot(repositionTargetCount);
		}

	}

	@Override
	public View getCurrentScreenView() {
		return (this instanceof View) ? this : null;
	}

	@Override
	public void setTouchEnabled(boolean enabled) {
		if (getChildCount() != 0) {
			if (enabled) {
				getChildAt(0).setVisibility(View.VISIBLE);
			} else {
				getChildAt(0).setVisibility(View.GONE);
			}
		}
	}
}
