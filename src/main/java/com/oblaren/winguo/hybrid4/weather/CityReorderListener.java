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

	@Override
	public void remove(int wisID) {
	}

	@Override
	public void onItemMoved(int from, int to) {
		try {
			CityManager manager = CityManager.getInstance();
			manager.moveCity(activity.autoLocate, from, to);
			manager.saveCities(activity);
			WeatherInfoManager winguo = WeatherInfoManager.getInstance();
			winguo.notifyReceiversProgress(from, to);
			// The shown weather changes only when the first slot is involved.
			if (from == 0 || to == 0) {
				if (!activity.autoLocate) {
					winguo.notifyWeatherChanged(manager.getCity(0));
				} else if (!manager.isFirstCityUsable()) {
					// With auto-locate on and an unusable located entry, index 1 is the first real
					// city.
					winguo.notifyWeatherChanged(manager.getCity(1));
				}
			}
			// cityItems is indexed by view position, without the auto-locate shift.
			CityItem item = (CityItem) activity.cityItems.get(from);
			activity.cityItems.remove(item);
			activity.cityItems.add(to, item);
			activity.refreshCityList();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSwapped(int from, int to) {
	}
}
