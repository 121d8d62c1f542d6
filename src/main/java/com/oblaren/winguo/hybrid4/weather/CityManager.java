/*
 * A process-wide singleton that holds the ordered list of saved cities as WeatherInfo, a lazily
 * loaded map from cityCode to names read from an asset XML, a stack of registered activities, one
 * reusable toast and a refreshing flag. City-list reads and edits synchronize on the public
 * CITY_LOCK, activity bookkeeping uses activityLock, and preference access uses prefLock.
 * insertCity, moveCity and setCity change only memory, while saveCities and writeCities hand the
 * list to CityStorage and syncCities fills it from there. With auto-locate on, index 0 holds the
 * located city, and removeCity and moveCity shift view positions by one.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public class CityManager {

	/**
	 * Public so callers can group several city-list calls under one lock; Java monitors are
	 * reentrant, so the methods here call each other while holding it.
	 */
	public static final Object CITY_LOCK = new Object();

	/**
	 * getInstance creates this lazily and takes no lock while doing so.
	 */
	private static CityManager instance;

	/**
	 * Activities are pushed by registerActivity and taken off by unregisterActivity or the finish
	 * methods.
	 */
	private static Stack activityStack;

	/**
	 * Ordered WeatherInfo entries; an entry may be null or lack a cityCode, and the readers below
	 * skip such entries.
	 */
	private final ArrayList cities = new ArrayList();
	/**
	 * Null until the first lookup and again after clear(); if the asset cannot be read it stays
	 * null, so each later lookup retries the load.
	 */
	private HashMap cityMap = null;

	private final Object activityLock = new Object();

	private final Object prefLock = new Object();

	private Toast toast;

	private boolean refreshing = false;

	private final Object refreshLock = new Object();

	private CityManager() {

	}

	/**
	 * On IOException the map stays null and the error is only printed, so the name lookups return
	 * null.
	 */
	private void loadCityMap(Context ctx) {
		try {
			AssetManager manager = ctx.getResources().getAssets();
			InputStream input = manager.open("hybrid4_weather_citys.xml");
			cityMap = CityXmlParser.parseCityMap(input);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static CityManager getInstance() {
		if (instance == null) {
			instance = new CityManager();
		}
		return instance;
	}

	/**
	 * Returns locationName when zh is true and alternateName when it is false; returns null for a null
	 * code or an unknown code.
	 */
	public String getCityName(Context ctx, String cityCode, boolean zh) {
		if (cityCode != null) {
			if (cityMap == null) {
				loadCityMap(ctx);
			}
			if (cityMap != null) {
				CityNames names = (CityNames) cityMap.get(cityCode);
				if (names != null) {
					return zh ? names.locationName : names.alternateName;
				}
			}
		}
		return null;
	}

	/**
	 * Fills result with a CityItem for each city whose cityCode is set, and returns the first
	 * city's name instead when fillFirstWhenLocated is true.
	 */
	public String fillCityItems(Context ctx, boolean zh,
			boolean fillFirstWhenLocated, ArrayList result) {
		synchronized (CITY_LOCK) {
			String first = null;
			if (result != null) {
				String name;
				CityNames names;
				// result is cleared before filling, so the caller gets only the current cities.
				result.clear();
				final int num = cities.size();
				for (int i = 0; i < num; ++i) {
					final WeatherInfo weather = (WeatherInfo) cities.get(i);
					// Null entries and entries without a code are skipped; if index 0 is skipped,
					// first stays null.
					if (weather != null && weather.cityCode != null) {
						name = zh ? weather.locationName : weather.englishName;
						// A blank name is looked up in cityMap by cityCode and written back into
						// the WeatherInfo.
						if ((name == null || name.trim().equals("")) && weather.cityCode != null) {
							if (cityMap == null) {
								loadCityMap(ctx);
							}
							if (cityMap != null) {
								names = (CityNames) cityMap.get(weather.cityCode);
								if (names != null) {
									name = zh ? names.locationName : names.alternateName;
									weather.locationName = names.locationName;
									weather.englishName = names.alternateName;
								}
							}
						}
						// Example: with three usable cities and fillFirstWhenLocated true, the
						// first name is returned and result holds two items; with it false, result
						// holds three and null is returned. A name can stay null when the map has
						// no entry for the code.
						if (i == 0 && fillFirstWhenLocated) {
							first = name;
						} else {
							final CityItem item = new CityItem();
							item.name = name;
							item.cityCode = weather.cityCode;
							result.add(item);
						}
					}
				}
			}
			return first;
		}
	}

	public void saveCity(Context ctx, WeatherInfo weather, int pos) {
		synchronized (CITY_LOCK) {
			// Stores one WeatherInfo at pos through CityStorage while holding the city lock.
			CityStorage.saveInfo(ctx, weather, pos);
		}
	}

	/**
	 * If an instance of cls is registered, all other registered activities are finished instead of
	 * starting a new one; start failures are only printed.
	 */
	public void openActivity(Context ctx, Class cls) {
		if (isActivityOpen(cls)) {
			finishActivitiesExcept(cls);
		} else {
			try {
				final Intent intent = new Intent(ctx, cls);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void removeCity(Context ctx, boolean autoLocate, int pos) {
		synchronized (CITY_LOCK) {
			// with auto-locate on, the positions start after the first entry
			cities.remove(autoLocate ? pos + 1 : pos);
			// Example: with auto-locate on, pos 2 removes cities[3]. An out-of-range index throws
			// out of this method before the write, and the full list is written after each
			// successful removal.
			writeCities(ctx, cities);
		}
	}

	public void insertCity(WeatherInfo weather, int pos) {
		synchronized (CITY_LOCK) {
			try {
				// A pos outside 0..size throws inside this method and is swallowed, so the city is
				// not added and the caller is not told.
				cities.add(pos, weather);
			} catch (Exception e) {
			}
		}
	}

	public void moveCity(boolean autoLocate, int from, int to) {
		synchronized (CITY_LOCK) {
			try {
				// with auto-locate on, the positions start after the first entry
				final WeatherInfo weather = (WeatherInfo) cities.get(autoLocate ? from + 1 : from);
				cities.remove(autoLocate ? from + 1 : from);
				cities.add(autoLocate ? to + 1 : to, weather);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Uses raw list indices with no auto-locate shift and persists the new order; any failure is
	 * swallowed.
	 */
	public void moveCityTo(Context ctx, int pos1, int pos2) {
		synchronized (CITY_LOCK) {
			try {
				final WeatherInfo weather = (WeatherInfo) cities.get(pos1);
				cities.remove(pos1);
				cities.add(pos2, weather);
				saveCities(ctx);
				writeCities(ctx, cities);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the whole CityNames entry, or null for a null code, an unknown code or an unreadable
	 * asset.
	 */
	public CityNames getCityInfo(Context ctx, String cityCode) {
		if (cityCode != null) {
			if (cityMap == null) {
				loadCityMap(ctx);
			}
			if (cityMap != null) {
				return (CityNames) cityMap.get(cityCode);
			}
		}
		return null;
	}

	public void unregisterActivity(Activity activity) {
		synchronized (activityLock) {
			if (activityStack != null) {
				activityStack.remove(activity);
			}
		}
	}

	/**
	 * Ends with the city at index 0. An empty placeholder at the front is dropped first. Then an
	 * unknown city is inserted there, a city already first is replaced by the new object, and a
	 * city found elsewhere is moved to the front. Only the move path persists the list.
	 */
	public void addOrSelectCity(Context ctx, WeatherInfo weather) {
		synchronized (CITY_LOCK) {
			removeEmptyFirst();
			final int pos = indexOfCity(weather);
			if (pos == -1) {
				insertCity(weather, 0);
			} else if (pos == 0) {
				setCity(weather, 0);
			} else {
				moveCityTo(ctx, pos, 0);
			}
		}
	}

	public void setCity(WeatherInfo weather, int pos) {
		synchronized (CITY_LOCK) {
			try {
				cities.set(pos, weather);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each activity is removed through the iterator before finish is called, so the stack is never
	 * changed behind the loop. Activities of cls stay registered, and an exception ends the loop
	 * early.
	 */
	public void finishActivitiesExcept(Class cls) {
		synchronized (activityLock) {
			if (activityStack != null) {
				try {
					Activity act;
					for (Iterator it = activityStack.iterator(); it.hasNext();) {
						act = (Activity) it.next();
						if (!act.getClass().equals(cls)) {
							it.remove();
							act.finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hands the shared list to CityStorage.loadAll while holding the city lock.
	 */
	public void syncCities(Context ctx) {
		synchronized (CITY_LOCK) {
			CityStorage.loadAll(ctx, cities);
		}
	}

	public void saveCities(Context ctx) {
		synchronized (CITY_LOCK) {
			writeCities(ctx, cities);
		}
	}

	/**
	 * Auto-locate counts as on when the preference has never been written.
	 */
	public boolean isAutoLocate(Context ctx) {
		synchronized (prefLock) {
			SharedPreferences pref = ctx.getSharedPreferences(
					"com.oblaren.winguo.weather_prefrence",
					Context.MODE_PRIVATE);
			return pref.getBoolean("AutoLocate", true);
		}
	}

	/**
	 * Matches cities by cityCode; returns -1 for a null weather, a null key, or no match.
	 */
	public int indexOfCity(WeatherInfo weather) {
		synchronized (CITY_LOCK) {
			if (weather != null) {
				final String cityCode = weather.cityCode;
				if (cityCode != null) {
					WeatherInfo temp;
					final int num = cities.size();
					for (int i = 0; i < num; ++i) {
						temp = (WeatherInfo) cities.get(i);
						// The first match wins, so with duplicate codes the lowest index is
						// returned.
						if (temp != null && cityCode.equals(temp.cityCode)) {
							return i;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Null is ignored. The stack is created on the first registration, and the same activity can
	 * be pushed more than once.
	 */
	public void registerActivity(Activity activity) {
		if (activity != null) {
			synchronized (activityLock) {
				if (activityStack == null) {
					activityStack = new Stack();
				}
				activityStack.push(activity);
			}
		}
	}

	/**
	 * Compares the exact runtime class, so a subclass of cls does not count as open.
	 */
	public boolean isActivityOpen(Class cls) {
		synchronized (activityLock) {
			if (activityStack != null) {
				Activity act;
				for (Iterator it = activityStack.iterator(); it.hasNext();) {
					act = (Activity) it.next();
					if (act != null && act.getClass().equals(cls)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns null instead of throwing for an out-of-range index.
	 */
	public WeatherInfo getCity(int idx) {
		synchronized (CITY_LOCK) {
			try {
				return (WeatherInfo) cities.get(idx);
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Drops the toast, finishes every registered activity, empties the city list and discards the
	 * name map so the next lookup reloads the asset. The refreshing flag is not reset.
	 */
	public void clear() {
		toast = null;
		finishAllActivities();
		clearCities();
		if (cityMap != null) {
			cityMap.clear();
			cityMap = null;
		}
	}

	public void addCity(WeatherInfo weather) {
		synchronized (CITY_LOCK) {
			cities.add(weather);
		}
	}

	/**
	 * Hands whatever list it is given to CityStorage.replaceAll while holding the city lock; the
	 * callers here pass the shared cities list.
	 */
	public void writeCities(Context ctx, ArrayList cities) {
		synchronized (CITY_LOCK) {
			CityStorage.replaceAll(ctx, cities);
		}
	}

	/**
	 * Refills cityCodes in list order, skipping null entries and entries without a code.
	 */
	public void getCityCodes(ArrayList cityCodes) {
		synchronized (CITY_LOCK) {
			if (cityCodes != null) {
				cityCodes.clear();
				WeatherInfo tempWeatherInfo;
				final int num = cities.size();
				for (int i = 0; i < num; ++i) {
					tempWeatherInfo = (WeatherInfo) cities.get(i);
					if (tempWeatherInfo != null && tempWeatherInfo.cityCode != null) {
						cityCodes.add(tempWeatherInfo.cityCode);
					}
				}
			}
		}
	}

	/**
	 * One Toast is reused, so repeated calls change its text rather than queue new toasts. Its
	 * view comes from a throwaway makeText toast because setText needs the view that makeText
	 * supplies. id is a string resource.
	 */
	public void showToast(Context ctx, int id) {
		try {
			if (toast == null) {
				toast = new Toast(ctx);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toast.makeText(ctx, "",
						Toast.LENGTH_SHORT).getView());
			}
			toast.setText(id);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters and finishes every activity, removing each through the iterator before finishing
	 * it; an exception ends the loop.
	 */
	public void finishAllActivities() {
		synchronized (activityLock) {
			if (activityStack != null) {
				try {
					Activity act;
					for (Iterator it = activityStack.iterator(); it.hasNext();) {
						act = (Activity) it.next();
						it.remove();
						act.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void clearCities() {
		synchronized (CITY_LOCK) {
			cities.clear();
		}
	}

	/**
	 * Returns the live list, not a copy, and the lock covers only the return, so a caller that
	 * iterates or edits it is outside the lock unless it takes CITY_LOCK itself.
	 */
	public ArrayList getCities() {
		synchronized (CITY_LOCK) {
			return cities;
		}
	}

	public int getCityCount() {
		synchronized (CITY_LOCK) {
			return cities.size();
		}
	}

	/**
	 * True only when index 0 exists and is non-null, and its isBasicIncomplete check reports
	 * false.
	 */
	public boolean isFirstCityUsable() {
		synchronized (CITY_LOCK) {
			final int num = cities.size();
			if (num > 0) {
				WeatherInfo temp = (WeatherInfo) cities.get(0);
				return temp != null && !temp.isBasicIncomplete();
			}
		}
		return false;
	}

	/**
	 * Removes the first entry only when it is null or has no cityCode, and reports whether it
	 * did.
	 */
	public boolean removeEmptyFirst() {
		synchronized (CITY_LOCK) {
			if (!cities.isEmpty()) {
				WeatherInfo weather = (WeatherInfo) cities.get(0);
				if (weather == null || weather.cityCode == null) {
					// Removing by object still takes index 0, because that entry, null included,
					// is the first one equal to itself.
					cities.remove(weather);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The refreshing flag has its own lock, so it can be read while city edits hold CITY_LOCK.
	 */
	public boolean isRefreshing() {
		synchronized (refreshLock) {
			return refreshing;
		}
	}

	public void setRefreshing(boolean refreshing) {
		synchronized (refreshLock) {
			this.refreshing = refreshing;
		}
	}

	/**
	 * Saves the preference with a synchronous commit before adjusting the list.
	 */
	public void setAutoLocate(boolean checked, Context ctx) {
		synchronized (prefLock) {
			SharedPreferences pref = ctx.getSharedPreferences(
					"com.oblaren.winguo.weather_prefrence",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("AutoLocate", checked);
			editor.commit();
			// The non-short-circuit & runs removeEmptyFirst even when checked is true, so an empty
			// first entry leaves memory either way, but storage is rewritten only when turning
			// auto-locate off and something was removed.
			if (!checked & removeEmptyFirst()) {
				writeCities(ctx, cities);
			}
		}
	}

}
