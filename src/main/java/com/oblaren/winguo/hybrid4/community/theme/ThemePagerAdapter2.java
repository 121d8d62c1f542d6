/*
 * Pages the detail preview views from a list held by reference. Each view is added to the pager
 * when needed, removed by position, and serves as its own page key. destroy releases the preview
 * views and empties the list.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Iterator;
import java.util.List;

/** 本地主题详情预览的ViewPager适配器 */
public class ThemePagerAdapter2 extends PagerAdapter {
    final LocalThemeDetailActivity activity;

    public List pages;

    public ThemePagerAdapter2(LocalThemeDetailActivity localThemeDetailActivity, List list) {
        activity = localThemeDetailActivity;
        pages = list;
    }

    /**
     * After destroy the list is empty, so getCount returns 0 until pages are added again.
     */
    public void destroy() {
        if (pages != null) {

            for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
                View view = (View) iterator.next();
                if (view instanceof ThemePrevImageView) {
                    ((ThemePrevImageView) view).onDestroy();
                }
            }

            pages.clear();
        }
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) pages.get(i));
    }

    public void finishUpdate(View view) {
    }

    public int getCount() {
        return pages.size();
    }

    /**
     * The view itself is returned, and isViewFromObject matches it by identity.
     */
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pages.get(i), 0);
        return pages.get(i);
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void restoreState(Parcelable parcelable, ClassLoader cl) {
    }

    /**
     * No state is saved, so restoreState has nothing to do.
     */
    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View view) {
    }
}
