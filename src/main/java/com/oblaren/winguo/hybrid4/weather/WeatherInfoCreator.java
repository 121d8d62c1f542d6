/*
 * Rebuilds WeatherInfo objects from a Parcel through WeatherInfo's Parcel constructor and
 * allocates WeatherInfo arrays.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherInfoCreator implements Parcelable.Creator {
	@Override
	public WeatherInfo createFromParcel(Parcel in) {
		return new WeatherInfo(in);
	}

	@Override
	public WeatherInfo[] newArray(int size) {
		return new WeatherInfo[size];
	}
}
