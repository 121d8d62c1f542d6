/*
 * PagerAdapter backed directly by the pager's screenLayouts list. Each page key is the layout view
 * itself, which is added to or removed from the ViewPager as pages are instantiated and destroyed.
 * The page count always equals the current list size.
 */
package com.oblaren.winguo.hybrid4;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ThumbnailPagerAdapter extends PagerAdapter {
    final ThumbnailViewPager pager;

    public ThumbnailPagerAdapter(ThumbnailViewPager thumbnailviewpager) {
        pager = thumbnailviewpager;
    }

    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    public void finishUpdate(View view) {
    }

    public int getCount() {
        return pager.screenLayouts.size();
    }

    /**
     * Returns POSITION_NONE (-2) for a layout no longer in the list, so the ViewPager drops that
     * page. Returns POSITION_UNCHANGED (-1) for any layout still present, even if it moved.
     */
    public int getItemPosition(Object obj) {
        int index = pager.screenLayouts.indexOf(obj);
        if (index == -1) {
            index = -2;
        } else {
            index = -1;
        }
        return index;
    }

    /**
     * The layout is added at child index 0 and returned as the page key, which isViewFromObject
     * then matches by identity.
     */
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) pager.screenLayouts.get(i), 0);
        return pager.screenLayouts.get(i);
    }

    public boolean isViewFromObject(View view, Object obj) {
        boolean flag = true;
        if (view != obj) {
            flag = false;
        }
        return flag;
    }
}
