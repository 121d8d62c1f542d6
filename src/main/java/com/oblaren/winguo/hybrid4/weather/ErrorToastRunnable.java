/*
 * Shows the weather parse-error toast through CityManager only when status is -1 or -2 and
 * errorType is 1000; every other combination does nothing.
 */
package com.oblaren.winguo.hybrid4.weather;

import com.oblaren.winguo.hybrid4.R;

class ErrorToastRunnable implements Runnable {
	final WeatherInfoManager manager;
	final int status;
	final int errorType;
	
	ErrorToastRunnable(WeatherInfoManager manager, int status, int errorType) {
		this.manager = manager;
		this.status = status;
		this.errorType = errorType;
	}

	@Override
	public final void run() {
		if (this.status == -1 || this.status == -2) {
			switch (this.errorType) {
			case 1000:
				CityManager.getInstance().showToast(this.manager.mContext, 
						R.string.weather_parse_error);
				break;
			default:
				break;
			}
		}
	}
}
