/*
 * Shows the weather for the tapped city. If the main weather activity is already registered, it is
 * notified of the position and this manager closes. Otherwise the main activity is started with
 * the position as an extra.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final WeatherInformationsCityManagerActivity activity;

	CityItemClickListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final CityManager manager = CityManager.getInstance();
		if (manager.isActivityOpen(WeatherInformationsMainActivity.class)) {
			// This path always shifts the position by one, while the start path below shifts only
			// when currentCityName is set.
			WeatherInfoManager.getInstance().notifyMessage(position + 1, null);
			activity.finish();
		} else {
			try {
				final Intent it = new Intent(activity,
						WeatherInformationsMainActivity.class);
				it.putExtra("click_position", activity.currentCityName != null ? position + 1 : position);
				// NEW_TASK lets the main activity start as its own task from this context.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(it);
			} catch (Exception e) {
				// If the start throws, the manager activity still closes.
				activity.finish();
			}
		}
	}
}
