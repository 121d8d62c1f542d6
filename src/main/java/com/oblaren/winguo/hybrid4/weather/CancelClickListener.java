/*
 * Closes the city selector activity whenever the view this listener is attached to is clicked,
 * with no other effect.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final WeatherInformationsCitySelectorActivity activity;

	CancelClickListener(WeatherInformationsCitySelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
