package com.oblaren.winguo.hybrid4.weather;

/**
 * One province of the bundled city list with its cities.
 */
public class CityGroup {

	public String chineseName;

	public String englishName;

	/**
	 * Set at the closing province tag; a province without cities gets an empty array.
	 */
	public CityNames[] cityNames;

}
