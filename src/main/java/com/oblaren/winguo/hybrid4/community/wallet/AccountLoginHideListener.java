/*
 * Animation listener for the login screen that acts only when an animation ends, setting its
 * target view to GONE when it was built with mode 1, so a slide-out leaves no empty space behind.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.view.View;
import android.view.animation.Animation;

class AccountLoginHideListener implements Animation.AnimationListener {
	final AccountLoginActivity activity;
	/**
	 * Any value other than 1 leaves the view's visibility untouched when the animation ends.
	 */
	final int                   visibilityMode;
	final View                  targetView;

	AccountLoginHideListener(AccountLoginActivity activity, int visibilityMode, View targetView) {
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
