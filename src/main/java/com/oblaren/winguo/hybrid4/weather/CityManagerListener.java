package com.oblaren.winguo.hybrid4.weather;

import android.os.Message;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager.Result;

/**
 * Relays the locating update to the activity's handler while it is not trashed: 1 means locating,
 * 3 means it failed, 11 means a result is ready.
 */
class CityManagerListener extends UpdateListener {
	final WeatherInformationsCityManagerActivity activity;

	CityManagerListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Result result, int wisID) {
		if (!isTrash()) {
			activity.mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onFinish(int wisID) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onStart(int wisID) {
		if (!isTrash()) {
			activity.mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onSuccess(Result result, int wisID) {
		if (!isTrash()) {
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
