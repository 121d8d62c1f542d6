/*
 * Feeds the pager from a fixed list of prebuilt page views. instantiateItem adds the view at the
 * given position to the pager and returns that same view as the key. isViewFromObject can
 * therefore compare by identity, and destroyItem removes the view again. No state is saved or
 * restored.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ThemePagerAdapter extends PagerAdapter {
	final ThemeFragment fragment;
	public List pages;

	public ThemePagerAdapter(ThemeFragment fragment, List pages) {
		this.fragment = fragment;
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
