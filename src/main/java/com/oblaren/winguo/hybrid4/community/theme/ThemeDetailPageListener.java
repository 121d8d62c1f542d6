/*
 * Keeps OnlineThemeDetailActivity in step with its preview pager: each selection is stored in
 * currentPage and the matching page dot is highlighted; scroll progress and scroll state changes
 * are ignored.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.support.v4.view.ViewPager;

/** Moves the online detail's page dot with the preview pager. */
class ThemeDetailPageListener implements ViewPager.OnPageChangeListener {
	final OnlineThemeDetailActivity activity;

	ThemeDetailPageListener(OnlineThemeDetailActivity activity) {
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
		// Stored before the dot moves, so both are set by the time the callback returns.
		activity.currentPage = position;
		activity.selectPageIndicator(position);
	}
}
