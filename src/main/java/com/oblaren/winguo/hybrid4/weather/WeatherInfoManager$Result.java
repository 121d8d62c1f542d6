package com.oblaren.winguo.hybrid4.weather;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherInfoManager$Result implements Parcelable {

	// 天气信息
	public WeatherInfo weatherInfo = null;

	// 信息状态
	public int status = 0;

	public WeatherInfoManager$Result() {
	}

	public WeatherInfoManager$Result(Parcel in) {
		// Read order must match writeToParcel: info first, then status.
		weatherInfo = in.readParcelable(getClass().getClassLoader());
		status = in.readInt();
	}

	/**
	 * Deep enough that the WeatherInfo is new, but its forecasts array is still shared.
	 */
	public WeatherInfoManager$Result(WeatherInfoManager$Result result) {
		if (result.weatherInfo != null) {
			weatherInfo = new WeatherInfo(result.weatherInfo);
		} else {
			weatherInfo = null;
		}
		status = result.status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(weatherInfo, 0);
		dest.writeInt(status);
	}
	
	public static final Parcelable.Creator CREATOR = new WeatherResultCreator();

}
