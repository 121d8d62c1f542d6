package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

/**
 * Deletes the city whose position is in the button tag, then notifies listeners and refreshes the
 * list.
 */
class DeleteClickListener implements View.OnClickListener {
	final WeatherInformationsCityManagerActivity activity;

	DeleteClickListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_delete) {
			final int position = (Integer) v.getTag();
			try {
				final CityManager cityManager = CityManager.getInstance();
				// removeCity shifts the index itself when auto-locate is on.
				cityManager.removeCity(activity, activity.autoLocate, position);
				WeatherInfoManager.getInstance().notifyStatusChanged(position, null);
				// With auto-locate off, deleting the first city makes the next one the selection.
				if (!activity.autoLocate && position == 0) {
					if (activity.cityAdapter.getCount() > 0) {
						activity.selectFirstCity();
					}
				}
				activity.cityItems.remove(position);
				activity.refreshCityList();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
