/*
 * Finishes the top panel's hide animation: it clears the animation and commits a zero top margin
 * so the panel stays where it ended. The activity's animating flag is true from start to end, and
 * MainHandler waits on it.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.animation.Animation;

class HeaderHideAnimationListener implements Animation.AnimationListener {
	final WeatherInformationsMainActivity activity;

	HeaderHideAnimationListener(WeatherInformationsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.topPanel.clearAnimation();
		activity.topLayoutParams.topMargin = 0;
		activity.topPanel.setLayoutParams(activity.topLayoutParams);
		activity.animating = false;
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		activity.animating = true;
	}
}
