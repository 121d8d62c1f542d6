/*
 * Finishes a bottom-panel animation: it clears the animation and commits a top margin of minus the
 * given offset, so the panel rests shifted up by that amount. It then clears the animating flag
 * and stops the loading view's rotation. Unlike the show and hide listeners, it does not set the
 * flag on start.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.animation.Animation;

class HeaderOffsetAnimationListener implements Animation.AnimationListener {
	final WeatherInformationsMainActivity activity;
	final int offset;

	HeaderOffsetAnimationListener(final WeatherInformationsMainActivity activity, final int offset) {
		this.activity = activity;
		this.offset = offset;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.bottomPanel.clearAnimation();
		activity.bottomLayoutParams.topMargin = -this.offset;
		activity.bottomPanel.setLayoutParams(activity.bottomLayoutParams);
		activity.animating = false;
		activity.loadingView.stopRotation();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
