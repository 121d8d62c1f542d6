/*
 * Treats a scroll as handled only when the move since the last scroll event is more than 10 pixels
 * vertically and larger than the horizontal move. For example, 12 down and 5 across is consumed,
 * while 12 down and 15 across is not.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WeatherInformationsMainActivity activity;

	VerticalScrollGestureListener(WeatherInformationsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		final float distY = Math.abs(distanceY);
		return distY > 10.0f && Math.abs(distanceX) < distY;
	}
}
