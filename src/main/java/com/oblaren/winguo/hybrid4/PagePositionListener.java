/*
 * Keeps the pager's mPosition in step with the selected page and refreshes its arrow visibility
 * after each selection.
 */
package com.oblaren.winguo.hybrid4;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {
    final ThumbnailViewPager pager;

    PagePositionListener(ThumbnailViewPager pager1) {
        pager = pager1;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float arg2, int arg3) {
    }

    public void onPageSelected(int position) {
        pager.mPosition = position;
        // A drop target deferred during a page scroll becomes the drag target once the new page is
        // selected. Resetting it to -1 marks it as consumed.
        if (pager.pendingScrollIndex != -1) {
            pager.dragTargetIndex = pager.pendingScrollIndex;
            pager.pendingScrollIndex = -1;
        }
        pager.updateArrowVisibility();
    }
}
