/*
 * Turns city and weather events into actions on the main activity, and does nothing after the
 * activity is destroyed. Load-complete and result-ready events are posted to the activity's
 * handler as messages 2 and 4. Changes to cities, codes, order and auto-locate call the activity
 * directly.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Message;

class MainWeatherCallback implements WeatherEventListener {
	final WeatherInformationsMainActivity activity;

	MainWeatherCallback(WeatherInformationsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityAdded(final WeatherInfo weatherInfo) {
	}

	@Override
	public void onLoading(final int position) {
	}

	@Override
	public void onLoaded(final int position) {
		if (!activity.destroyed) {
			activity.mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResultLoaded(final WeatherInfoManager.Result result, final int position) {
	}

	@Override
	public void onResultReady(final WeatherInfoManager.Result result, final int resultId) {
		if (!activity.destroyed && result != null) {
			// arg1 carries the result id and obj the WeatherInfo; MainHandler ignores a null info.
			final Message obtain = Message.obtain();
			obtain.what = 4;
			obtain.arg1 = resultId;
			obtain.obj = result.weatherInfo;
			activity.mHandler.sendMessage(obtain);
		}
	}

	@Override
	public void onResultUpdated(final WeatherInfoManager.Result result, final int position) {
		if (!activity.destroyed && result != null) {
			activity.addNewWeather(result.weatherInfo);
		}
	}

	@Override
	public void onCityChanged(final String cityCode, final String locationName, final String englishName) {
		if (!activity.destroyed) {
			final WeatherInfo weatherInfo = new WeatherInfo();
			weatherInfo.locationName = locationName;
			weatherInfo.englishName = englishName;
			weatherInfo.cityCode = cityCode;
			// When the constructor leaves forecasts null, three entries built with new
			// WeatherInfo(weatherInfo) fill it, so the new page has three forecast slots before
			// any data arrives.
			if (weatherInfo.forecasts == null) {
				weatherInfo.forecasts = new WeatherInfo[3];
				weatherInfo.forecasts[0] = new WeatherInfo(weatherInfo);
				weatherInfo.forecasts[1] = new WeatherInfo(weatherInfo);
				weatherInfo.forecasts[2] = new WeatherInfo(weatherInfo);
			}
			// The order matters. The item is added before notifyDataSetChanged so the pager's
			// count includes it. The pager then jumps without animation to the last page before
			// the dots read getCurrentItem.
			activity.addInfoAndPersist(weatherInfo, true);
			activity.pagerAdapter.notifyDataSetChanged();
			activity.viewPager.setCurrentItem(activity.pagerAdapter.getCount() - 1, false);
			activity.sendUpdate(weatherInfo, 1);
			final int currentItem = activity.viewPager.getCurrentItem();
			activity.pageIndicator.updateDots(activity.weatherItems.size(), currentItem);
			activity.showWeather(weatherInfo);
		}
	}

	@Override
	public void onAutoLocateChanged(final boolean enabled) {
		if (!activity.destroyed) {
			activity.refreshDayMode();
		}
	}

	@Override
	public void onCityRemoved(final int index, final String status) {
		if (!activity.destroyed) {
			activity.removeItem(index);
		}
	}

	@Override
	public void onCodeChanged(final int position, final String newCityCode) {
		if (!activity.destroyed) {
			activity.selectPage(position, newCityCode);
		}
	}

	@Override
	public void onPositionMoved(final int srcPos, final int dstPos) {
		// A -1 on either side is ignored. With auto-locate on, both positions shift by one, so a
		// move from 0 to 2 moves pager items 1 to 3.
		if (!activity.destroyed && srcPos != -1 && dstPos != -1) {
			activity.moveWeatherItem(activity.autoLocate ? (srcPos + 1) : srcPos,
					activity.autoLocate ? (dstPos + 1) : dstPos);
		}
	}
}
