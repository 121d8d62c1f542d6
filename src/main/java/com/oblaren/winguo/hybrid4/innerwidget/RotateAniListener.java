package com.oblaren.winguo.hybrid4.innerwidget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Chains animations: when one ends, the next is started on the same view 85 ms later through the
 * owner's handler.
 */
class RotateAniListener implements Animation.AnimationListener {

	final WGLifeplatform owner;

	Animation mNextAnimation;
	View mView;

	public RotateAniListener(WGLifeplatform owner, View view, Animation next) {
		this.owner = owner;
		mView = view;
		mNextAnimation = next;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mNextAnimation != null && mView != null) {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					mView.startAnimation(mNextAnimation);
				}
			};
			owner.postDelayed(r, 85);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
