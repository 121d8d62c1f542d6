/*
 * Holds one city's current weather plus an optional array of forecast entries of the same type,
 * and moves it across Android Parcels. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must change together. isIncomplete and
 * isBasicIncomplete report which required fields are null. isLanguageMatched compares the stored
 * language tag with the device's default locale.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 单个城市的天气信息。
 */
public final class WeatherInfo implements Parcelable {

	// 城市名
	public String locationName;

	// 英文名
	public String englishName;

	// 城市代码
	public String cityCode;

	// 语言标识
	public String language;

	// 温度
	public String temperature;

	// 最高温度
	public String highTemperature;

	// 最低温度
	public String lowTemperature;

	// 天气状况
	public String conditionText;

	// 代码
	public int code = -1;

	// 日期
	public String date;

	// 天气预报
	public WeatherInfo[] forecasts;

	public WeatherInfo() {}

	/**
	 * Shallow copy: the strings are immutable and shared, and only the forecasts array reference
	 * is copied, so both objects point at the same array and its entries.
	 */
	public WeatherInfo(WeatherInfo info) {
		locationName = info.locationName;
		englishName = info.englishName;
		cityCode = info.cityCode;
		language = info.language;
		temperature = info.temperature;
		highTemperature = info.highTemperature;
		lowTemperature = info.lowTemperature;
		conditionText = info.conditionText;
		code = info.code;
		date = info.date;
		forecasts = info.forecasts;
	}

	/**
	 * Same shallow copy as the copy constructor, but into an existing object; the forecasts array
	 * stays shared with the source.
	 */
	public void copyFrom(WeatherInfo info) {
		locationName = info.locationName;
		englishName = info.englishName;
		cityCode = info.cityCode;
		language = info.language;
		temperature = info.temperature;
		highTemperature = info.highTemperature;
		lowTemperature = info.lowTemperature;
		conditionText = info.conditionText;
		code = info.code;
		date = info.date;
		forecasts = info.forecasts;
	}

	public WeatherInfo(Parcel in) {
		locationName = in.readString();
		englishName = in.readString();
		cityCode = in.readString();
		language = in.readString();
		temperature = in.readString();
		highTemperature = in.readString();
		lowTemperature = in.readString();
		conditionText = in.readString();
		code = in.readInt();
		date = in.readString();

		// If this read yields null, forecasts is left null. Otherwise each element is cast back to
		// WeatherInfo, which holds only when writeToParcel stored WeatherInfo entries.
		Parcelable[] parcelables = in
				.readParcelableArray(WeatherInfo.class.getClassLoader());
		if (parcelables != null) {
			int count = parcelables.length;
			forecasts = new WeatherInfo[count];
			for (int i = 0; i < count; ++i) {
				forecasts[i] = (WeatherInfo) parcelables[i];
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The && binds tighter than ||, so only the city pair is grouped: a missing name is fine when
	 * an English name is present, but any other null field makes the info incomplete.
	 */
	public boolean isIncomplete() {
		return locationName == null && englishName == null || cityCode == null
				|| temperature == null || highTemperature == null
				|| lowTemperature == null || conditionText == null || date == null;
	}

	// 城市信息为空或者城市代码为空
	public boolean isBasicIncomplete() {
		return (locationName == null && englishName == null) || cityCode == null;
	}

	// 判断当前的天气数据与当前系统语言是否匹配
	public boolean isLanguageMatched() {
		// With an English default locale only the tag "en" matches, and with any other default
		// locale only "zh" matches. For example, default "fr" with tag "zh" gives true, and
		// default "en" with tag "zh" gives false; a null tag never matches.
		if (language != null) {
			String en = Locale.ENGLISH.getLanguage();
			String def = Locale.getDefault().getLanguage();
			if (en.equals(def) && en.equals(language)) {
				return true;
			} else if (!en.equals(def)
					&& Locale.CHINESE.getLanguage().equals(language)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(locationName);
		dest.writeString(englishName);
		dest.writeString(cityCode);
		dest.writeString(language);
		dest.writeString(temperature);
		dest.writeString(highTemperature);
		dest.writeString(lowTemperature);
		dest.writeString(conditionText);
		dest.writeInt(code);
		dest.writeString(date);
		// Written last, so the Parcel constructor must read it last.
		dest.writeParcelableArray(forecasts, 0);
	}

	/**
	 * Android's Parcel machinery looks up this static CREATOR field to rebuild instances.
	 */
	public static final Parcelable.Creator CREATOR = new WeatherInfoCreator();

}
