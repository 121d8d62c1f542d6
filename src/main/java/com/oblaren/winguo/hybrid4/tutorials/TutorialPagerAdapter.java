/*
 * Pager adapter over a fixed list of prebuilt page views. Each page's key object is its view,
 * which is added to the pager when the page is instantiated and removed when the page is
 * destroyed.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class TutorialPagerAdapter extends PagerAdapter {
	public ArrayList views;
	
	public TutorialPagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		// The count follows the list, which setupPager fills with pageCount views.
		return views.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) views.get(arg1), 0);
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This comparison works because instantiateItem returns the view itself as the key.
		return arg0 == arg1;
	}
}
