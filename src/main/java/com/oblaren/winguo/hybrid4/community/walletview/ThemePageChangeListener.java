/*
 * Keeps the fragment's current tab in step with the pager: each selected page index is written to
 * currentIndex and the header styles are refreshed. offset tracks 0 for page 0 and the tab width
 * for page 1. one and two take their values from tabWidth when the listener is built.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

public class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
	final ThemeFragment fragment;
	float offset;
	int one;
	int two;
	
	public ThemePageChangeListener(ThemeFragment fragment) {
		this.fragment = fragment;
		offset = 0f;
		one = fragment.tabWidth;
		two = fragment.tabWidth * 2;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int state, float positionOffset, int index) {
	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:
			new TranslateAnimation(offset, 0, 0, 0);
			offset = 0;
			break;
		case 1:
			new TranslateAnimation(offset, one, 0, 0);
			offset = one;
			break;
		}
		fragment.currentIndex = index;
		fragment.setCurrentItem(index);
	}

}
