/*
 * Runs weather events that MainWeatherCallback posts onto this handler's thread; once the activity
 * is destroyed, every message is dropped.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final WeatherInformationsMainActivity activity;

	MainHandler(WeatherInformationsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
			case 2:
				// Re-posts itself every 10 ms until the running panel animation ends, so
				// animatePanel never starts on top of one.
				if (activity.animating) {
					this.sendEmptyMessageDelayed(2, 10L);
				} else {
					activity.pendingAnimation = false;
					activity.animatePanel();
				}
				break;
			case 4:
				final int arg1 = msg.arg1;
				final WeatherInfo weatherInfo = (WeatherInfo) msg.obj;
				if (weatherInfo != null) {
					activity.updateWeatherInfo(weatherInfo, msg.arg1);
				}
				break;
			}
		}
	}
}
