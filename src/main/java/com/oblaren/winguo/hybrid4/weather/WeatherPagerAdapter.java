/*
 * Serves the activity's prebuilt weather views to the ViewPager. Each page is the view at the same
 * index in weatherItems, added to the container when created and removed when destroyed, and the
 * view itself is the page key. Returning POSITION_NONE for every item makes notifyDataSetChanged
 * drop and rebuild all pages, so insertions, removals and moves in weatherItems appear.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class WeatherPagerAdapter extends PagerAdapter {
	final WeatherInformationsMainActivity activity;

	WeatherPagerAdapter(WeatherInformationsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return activity.weatherItems.size();
	}

	@Override
	public int getItemPosition(final Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// The cast needs weatherItems to hold Views. The same instance comes back as the object in
		// destroyItem and isViewFromObject.
		final View view = (View) activity.weatherItems.get(position);
		container.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}
}
