/*
 * Keeps the main activity's tabs in step with the pager and reloads whichever page becomes
 * selected. Position 0 refreshes the list fragment, 1 loads the rank categories and 2 refreshes
 * the category list. Any other position only updates the tabs. The other two callbacks do nothing.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final WallPaperMainActivity activity;

    MainPageChangeListener(WallPaperMainActivity activity) {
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

        activity.updateTabs(position);

        switch (position) {

        case 0:
            activity.listFragment.refresh();
            break;

        case 1:
            activity.rankFragment.loadCategories();
            break;

        case 2:
            activity.categoryFragment.refreshList();
            break;

        default:
            break;

        }

    }

}
