package com.oblaren.winguo.hybrid4.weather;

import android.os.Message;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager.Result;

/**
 * Relays update events to the activity's handler while it is not stopped: 3 means loaded, 1 means
 * loading, 11 means a result is ready.
 */
class CityManagerListener extends UpdateListener {
	final WeatherInformationsCityManagerActivity activity;

	CityManagerListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultLoaded(Result result, int wisID) {
		if (!isStopped()) {
			activity.mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onLoaded(int wisID) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onLoading(int wisID) {
		if (!isStopped()) {
			activity.mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onResultReady(Result result, int wisID) {
		if (!isStopped()) {
			if (result != null) {
				// Drops any pending message 11 so that only the newest result gets handled.
				activity.mHandler
						.removeMessages(11);
				Message msg = Message.obtain();
				msg.what = 11;
				msg.obj = result;
				msg.arg1 = wisID;
				activity.mHandler.sendMessage(msg);
			}
		}
	}

}
