/*
 * Holds a latitude and longitude pair with a WeatherInfoManager reference; the constructor takes
 * latitude first.
 */
package com.oblaren.winguo.hybrid4.weather;

public class GeoLocation {
	double longitude;
	double latitude;
	
	final WeatherInfoManager manager;
	
	public GeoLocation(WeatherInfoManager manager, double latitude, double longitude) {
		this.manager = manager;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
