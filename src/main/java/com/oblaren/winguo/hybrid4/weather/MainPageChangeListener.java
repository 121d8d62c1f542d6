/*
 * Links pager scrolling to the dot indicator and to the weather shown. During a drag, the first
 * scroll callback records a baseline offset and page. Later callbacks on the same page compare
 * against that baseline and ask the indicator to blink the edge dots on the side the drag heads
 * toward. Ending the drag clears the baseline and the blinking. Selecting a page refreshes the
 * dots, shows that city's weather and lets the activity refresh it.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	private int lastPosition;
	private float lastOffset;
	final WeatherInformationsMainActivity activity;

	MainPageChangeListener(WeatherInformationsMainActivity activity) {
		this.activity = activity;
		this.lastPosition = -1;
		this.lastOffset = -1.0f;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		if (!activity.destroyed) {
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				activity.touchPassThrough = true;
			} else {
				activity.touchPassThrough = false;
				this.lastOffset = -1.0f;
				if (activity.pageIndicator != null) {
					activity.pageIndicator.animateOverflow(-1);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(final int position, final float fraction, final int pixels) {
		if (!activity.destroyed) {
			if (activity.touchPassThrough) {
				// The baseline stays fixed for the whole drag and is not updated on later
				// callbacks.
				if (this.lastOffset < 0.0f) {
					this.lastOffset = fraction;
					this.lastPosition = position;
				} else if (this.lastPosition == position) {
					int state = -1;
					// Example: with a baseline of 0.3 on page 2, 0.5 gives 1 (toward page 3, right
					// dots) and 0.1 gives 0 (left dots). An equal fraction gives -1, which stops
					// the blinking.
					if (fraction > this.lastOffset) {
						state = 1;
					} else if (fraction < this.lastOffset) {
						state = 0;
					}
					if (activity.pageIndicator != null) {
						activity.pageIndicator.animateOverflow(state);
					}
				}
			}
		}
	}

	@Override
	public void onPageSelected(final int position) {
		if (!activity.destroyed) {
			if (activity.pageIndicator != null) {
				activity.pageIndicator.updateDots(activity.weatherItems.size(), position);
			}
			// The pager position is used directly as the CityManager index.
			final WeatherInfo info = CityManager.getInstance().getCity(position);
			activity.showWeather(info);
			activity.refreshIfNeeded(info);
		}
	}
}
