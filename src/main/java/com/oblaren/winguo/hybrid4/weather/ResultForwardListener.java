/*
 * Reacts to a single weather event. When a result is ready for wisID 0, its WeatherInfo is posted
 * to the activity's handler as message 12, which runs sendWeatherUpdate on the handler's thread.
 * All other callbacks do nothing.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Message;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager.Result;

class ResultForwardListener implements WeatherEventListener {
	final WeatherInformationsCityManagerActivity activity;

	ResultForwardListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(int wisID) {
	}

	@Override
	public void onResultReady(Result result, int wisID) {
		// Null results and any wisID other than 0 are ignored.
		if (result != null) {
			switch (wisID) {
			case 0:
				// Pending 12 messages are removed first, so if several results arrive before the
				// handler runs, only the latest is delivered.
				activity.mHandler
						.removeMessages(12);
				Message message = Message.obtain();
				message.what = 12;
				message.obj = result.weatherInfo;
				activity.mHandler.sendMessage(message);
				break;
			}
		}
	}

	@Override
	public void onLoaded(int wisID) {
	}

	@Override
	public void onResultLoaded(Result result, int wisID) {
	}

	@Override
	public void onResultUpdated(Result result, int wisID) {
	}

	@Override
	public void onCityChanged(String cityCode, String locationName,
			String englishName) {
	}

	@Override
	public void onCityRemoved(int wisID, String status) {
	}

	@Override
	public void onCodeChanged(int wisID, String cityCode) {
	}

	@Override
	public void onCityAdded(WeatherInfo weather) {
	}

	@Override
	public void onAutoLocateChanged(boolean currentChecked) {
	}

	@Override
	public void onPositionMoved(int from, int to) {
	}
}
