/*
 * Pager adapter over a fixed list of page views: each position's view is added to the pager when
 * instantiated, removed when destroyed, and serves as its own page object.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ThemePagerAdapter extends PagerAdapter {
	
	final ThemeManagerActivity activity;
	
	public List pageViews;
	
	public ThemePagerAdapter(ThemeManagerActivity themeManagerActivity, List list) {
		super();
		activity = themeManagerActivity;
		pageViews = list;
	}

	/**
	 * Removes the view found at this position in the list, which is the same view instantiateItem
	 * returned for it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pageViews.get(position), 0);
		// The view itself is returned as the page key, which isViewFromObject matches by identity.
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * No state is saved, and restoreState ignores its input.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
