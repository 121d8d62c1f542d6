package com.oblaren.winguo.hybrid4.weather;

/**
 * One city of the bundled city list: its code, its Chinese name and its English name.
 */
public class CityNames {

	/**
	 * Key of parseCityMap; attributes missing from the list stay null.
	 */
	public String cityCode;

	public String locationName;

	public String alternateName;

}
