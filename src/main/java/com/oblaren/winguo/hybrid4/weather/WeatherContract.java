package com.oblaren.winguo.hybrid4.weather;

import android.net.Uri;

/**
 * The address of WeatherProvider's single weather row.
 */
public final class WeatherContract {

	/**
	 * Queries for the weather row go to this authority and path, the only row WeatherProvider
	 * serves.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.oblaren.winguo.hybrid4.weather/weather");

	private WeatherContract() {
	}
}
