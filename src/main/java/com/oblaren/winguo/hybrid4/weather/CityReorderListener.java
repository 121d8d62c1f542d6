package com.oblaren.winguo.hybrid4.weather;

/**
 * Applies a drag reorder to the stored list, persists it, notifies listeners and mirrors the move
 * in the on-screen items.
 */
class CityReorderListener implements CityReorderCallback {
	final WeatherInformationsCityManagerActivity activity;

	CityReorderListener(WeatherInformationsCityManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Removes the city at the view position from the stored list, like the delete button.
	 */
	@Override
	public void remove(int wisID) {
		CityManager manager = CityManager.getInstance();
		manager.removeCity(activity, activity.locationEnabled, wisID);
		WeatherInfoManager.getInstance().notifyCityRemoved(wisID, null);
		activity.cityRecords.remove(wisID);
		activity.refreshCityList();
	}

	@Override
	public void onItemMoved(int from, int to) {
		try {
			CityManager manager = CityManager.getInstance();
			manager.moveCity(activity.locationEnabled, from, to);
			manager.saveCities(activity);
			WeatherInfoManager winguo = WeatherInfoManager.getInstance();
			winguo.notifyReceiversProgress(from, to);
			// The shown weather changes only when the first slot is involved.
			if (from == 0 || to == 0) {
				if (!activity.locationEnabled) {
					winguo.notifyWeatherChanged(manager.getCity(0));
				} else if (!manager.isFirstCityUsable()) {
					// With auto-locate on and an unusable located entry, index 1 is the first real
					// city.
					winguo.notifyWeatherChanged(manager.getCity(1));
				}
			}
			// cityRecords is indexed by view position, without the auto-locate shift.
			CityItem item = (CityItem) activity.cityRecords.get(from);
			activity.cityRecords.remove(item);
			activity.cityRecords.add(to, item);
			activity.refreshCityList();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exchanges the two cities: one move brings from to to, a second brings the displaced city
	 * back to from.
	 */
	@Override
	public void onItemSwapped(int from, int to) {
		onItemMoved(from, to);
		if (Math.abs(from - to) > 1) {
			onItemMoved(to > from ? to - 1 : to + 1, from);
		}
	}
}
