/*
 * Keeps LocalThemeDetailActivity in step with its preview pager: each page selection stores the
 * page in pageIndex and highlights the matching dot, while scroll progress and scroll state
 * changes are ignored.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.support.v4.view.ViewPager;

/** Moves the local detail's page dot with the preview pager. */
class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final LocalThemeDetailActivity activity;

	DetailPageChangeListener(LocalThemeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The index is stored before the dot moves, so both are set by the time this callback
		// returns.
		activity.pageIndex = position;
		activity.selectIndicator(position);
	}
}
