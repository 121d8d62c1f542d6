/*
 * Plain holder pairing a city's display name with its cityCode for one list row.
 */
package com.oblaren.winguo.hybrid4.weather;

public class CityItem {

	public String name;

	public String cityCode;

}
