/*
 * Serves a list of ready-made views to a ViewPager. instantiateItem attaches the view for a
 * position and returns that same view as the page key, so isViewFromObject compares by identity,
 * and destroyItem detaches it again. After destroy, getCount reports zero.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/** The online theme detail's preview pages; each page object is its view. */
class PreviewPagerAdapter extends PagerAdapter {
	final OnlineThemeDetailActivity activity;
	final List<View> pages;

	PreviewPagerAdapter(OnlineThemeDetailActivity activity, List<View> pages) {
		this.activity = activity;
		this.pages = pages;
	}

	/** Releases the preview images and empties the list. */
	void destroy() {
		for (View view : pages) {
			if (view instanceof ThemePrevImageView) {
				((ThemePrevImageView) view).onDestroy();
			}
		}
		// With the list empty the pager has no pages left to ask for.
		pages.clear();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
