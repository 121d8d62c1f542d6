/*
 * Finishes the top panel's show animation: it clears the animation and sets the top margin to the
 * bottom panel's layout height, pushing the panel down by that height. The animating flag is true
 * from start to end, and MainHandler polls it.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.animation.Animation;

class HeaderShowAnimationListener implements Animation.AnimationListener {
	final WeatherInformationsMainActivity activity;

	HeaderShowAnimationListener(WeatherInformationsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.topPanel.clearAnimation();
		activity.topLayoutParams.topMargin = activity.bottomLayoutParams.height;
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
