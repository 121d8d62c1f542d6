/*
 * Rebuilds WeatherInfoManager.Result objects from a Parcel through Result's Parcel constructor and
 * makes Result arrays of a given size; the raw Creator methods delegate to these typed versions.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager.Result;

final class WeatherResultCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createResult(source);
	}

	public Result createResult(Parcel source) {
		return new Result(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public Result[] createArray(int size) {
		return new Result[size];
	}

}
