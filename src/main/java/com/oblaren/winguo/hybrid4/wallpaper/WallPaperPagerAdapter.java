/*
 * Supplies the main activity's pager with fragments from a list given at construction, so the page
 * count and order follow that list. The list reference is kept as it is, and each entry is cast to
 * Fragment when requested.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class WallPaperPagerAdapter extends FragmentPagerAdapter {

    final WallPaperMainActivity activity;

    ArrayList fragments;

    public WallPaperPagerAdapter(WallPaperMainActivity activity, FragmentManager fm, ArrayList alFragments) {
        super(fm);
        this.activity = activity;
        fragments = alFragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

}
