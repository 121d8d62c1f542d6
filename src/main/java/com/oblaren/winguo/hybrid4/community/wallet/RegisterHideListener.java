package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for the register screen that only acts when an animation ends. Built with
 * mode 1, it sets its target view to GONE, so a finished slide-out leaves no space.
 */
class RegisterHideListener implements Animation.AnimationListener {
	final AccountRegisterActivity activity;
	/**
	 * Any value other than 1 leaves the view's visibility as it was after the animation.
	 */
	final int                     visibilityMode;
	final View                    targetView;

	RegisterHideListener(AccountRegisterActivity activity, int visibilityMode, View targetView) {
		this.activity = activity;
		this.visibilityMode = visibilityMode;
		this.targetView = targetView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// mode 1 hides the view once the animation is done
		if (this.visibilityMode == 1) {
			this.targetView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
