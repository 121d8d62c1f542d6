/*
 * On click, resets the activity's panel first, then starts the city manager screen from the
 * activity with the new-task flag added to the intent.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenCityManagerListener implements View.OnClickListener {
	final WeatherInformationsMainActivity activity;
	final Context context;

	OpenCityManagerListener(WeatherInformationsMainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(final View v) {
		activity.resetPanel();
		final Intent intent = new Intent(context, WeatherInformationsCityManagerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
