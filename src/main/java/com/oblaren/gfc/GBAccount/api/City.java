/*
 * Plain holder pairing a city id with its name.
 */
package com.oblaren.gfc.GBAccount.api;

public class City {
	public String id;
	public String name;
		
	public City() {}
}
