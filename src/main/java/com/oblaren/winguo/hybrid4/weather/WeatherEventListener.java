/*
 * Callback set for weather and city-list events, keyed by list position or wisID: loading
 * progress, result loading, readiness and updates, city additions and removals, code and name
 * changes, auto-locate toggles and moves.
 */
package com.oblaren.winguo.hybrid4.weather;

import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager.Result;

public interface WeatherEventListener {
	
	void onCityChanged(String cityCode, String locationName, String englishName);
	
	void onLoaded(int position);
	
	void onLoading(int position);
	
	void onCityRemoved(int wisID, String status);
	
	void onResultLoaded(Result result, int wisID);
	
	void onCodeChanged(int wisID, String cityCode);
	
	void onResultReady(Result result, int wisID);
	
	void onResultUpdated(Result result, int wisID);
	
	void onCityAdded(WeatherInfo weather);
	
	void onAutoLocateChanged(boolean currentChecked);
	
	void onPositionMoved(int from, int to);
	
}
