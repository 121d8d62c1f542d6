/*
 * Applies locating messages to the city manager activity on the handler's thread, and drops every
 * message once the activity is marked destroyed.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Handler;
import android.os.Message;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager.Result;
import com.oblaren.winguo.hybrid4.R;

class CityManagerHandler extends Handler {
	final WeatherInformationsCityManagerActivity activity;

	CityManagerHandler(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		// Message 1 means locating has started, so the city name shows the positioning text.
		case 1: {
			activity.cityNameText.setText(activity.getString(R.string.weather_information_positioning));
			break;
		}
		// Message 3 means locating failed, so the failure is shown.
		case 3: {
			activity.showLocatingError();
			break;
		}
		// Message 12 carries a WeatherInfo in obj; message 11 carries a Result in obj and its
		// wisID in arg1.
		case 12: {
			activity.sendWeatherUpdate((WeatherInfo) msg.obj);
			break;
		}
		case 11: {
			activity.handleResult((Result) msg.obj, msg.arg1);
			break;
		}
		}
	}
}
