/*
 * Deletes the city behind a tapped delete button. The row position is read from the button's tag.
 * The city is then removed from the manager and from the activity's records, listeners are
 * notified, and the list is refreshed.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

import com.oblaren.winguo.hybrid4.R;

class DeleteClickListener implements View.OnClickListener {
	final WeatherInformationsCityManagerActivity activity;

	DeleteClickListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_delete) {
			// The tag is a view position set by CityCursorAdapter, and removeCity shifts it by one
			// when locating is on.
			final int position = (Integer) v.getTag();
			try {
				final CityManager cityManager = CityManager.getInstance();
				cityManager.removeCity(activity, activity.locationEnabled, position);
				WeatherInfoManager.getInstance().notifyCityRemoved(position, null);
				// With locating off, deleting position 0 changes the first stored city, so the
				// current weather is reloaded while rows remain.
				if (!activity.locationEnabled && position == 0) {
					if (activity.cityAdapter.getCount() > 0) {
						activity.reloadCurrentWeather();
					}
				}
				activity.cityRecords.remove(position);
				activity.refreshCityList();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
