package com.oblaren.winguo.hybrid4.tutorials;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Dims a cover page as it moves away from the centre of the pager; it lasts as long as the page.
 */
class CoverChildAnimation extends Animation {
	final TutorialsCoverView cover;
	final View child;

	CoverChildAnimation(TutorialsCoverView cover, View child) {
		this.cover = cover;
		this.child = child;
		// Keeps the last alpha once the animation ends.
		setFillAfter(true);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// An unmeasured child gets no alpha from this pass.
		if (child.getMeasuredWidth() > 0) {
			float distance = Math.min(1.0f, Math.abs(cover.getScrollFraction(child)));
			// Alpha runs from 1 at the centre to 0.5 a page or more away; a fraction of -0.4 gives
			// 0.8.
			t.setAlpha(1.0f - distance * 0.5f);
		}
	}
}
