/*
 * Passes each new checked state of the slide check box straight to the city manager activity's
 * setLocationEnabled, so the box and the activity's locating setting change together.
 */
package com.oblaren.winguo.hybrid4.weather;

class CityCheckListener implements SlideCheckListener {
	final WeatherInformationsCityManagerActivity activity;

	CityCheckListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SlideCheckBox button, boolean checked) {
		activity.setLocationEnabled(checked);
	}
}
