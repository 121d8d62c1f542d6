/*
 * Slides a view in or out by moving its bottom margin between minus its measured height and 0,
 * requesting a layout on each frame. Type 0 ends at margin 0; type 1 ends at minus the height with
 * the view set to GONE.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 滑动动画
 */
public class SlideAnimation extends Animation {
	private LinearLayout.LayoutParams layoutParams;
	private View target;

	private int measuredHeight; // 高度
	private int mType; // 动画类型 0：显示 1：隐藏

	public SlideAnimation(View target, int type) {
		this.target = target;
		// 测量高度
		this.measuredHeight = target.getMeasuredHeight();
		this.layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
		this.mType = type;

		if (mType == 0) {
			layoutParams.bottomMargin = -measuredHeight;
		} else {
			layoutParams.bottomMargin = 0;
		}
		// Made visible for both types so the show slide can be seen; the negative starting margin
		// keeps it out of view at first.
		target.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1) {
			// Example with height 200 at time 0.25: showing gives -200 + 50 = -150, and hiding
			// gives -50.
			if (mType == 0)
				layoutParams.bottomMargin = -measuredHeight + (int) (measuredHeight * interpolatedTime);
			else {
				layoutParams.bottomMargin = (int) (-measuredHeight * interpolatedTime);
			}
			target.requestLayout();
		} else {
			if (mType == 0) {
				layoutParams.bottomMargin = 0;
				target.requestLayout();
			} else {
				layoutParams.bottomMargin = -measuredHeight;
				target.setVisibility(View.GONE);
				target.requestLayout();
			}
		}
	}
}
