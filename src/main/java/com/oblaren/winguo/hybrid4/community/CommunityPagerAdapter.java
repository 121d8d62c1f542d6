/*
 * Serves a pager's fragments from a list the activity supplies; the page count is the list size,
 * and each position returns the fragment stored there.
 */
package com.oblaren.winguo.hybrid4.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class CommunityPagerAdapter extends FragmentPagerAdapter {
	final CommunityMainActivity activity;
	ArrayList pages;
	public CommunityPagerAdapter(CommunityMainActivity context, FragmentManager fm, ArrayList pages) {
		super(fm);
		activity = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		Log.d("hybrid4", "MyFragmentPagerAdapter:getItem(), arg0=" + arg0);
		// Each element must be a Fragment or the cast throws; the caller's list is kept as it is.
		return (Fragment) pages.get(arg0);
	}
}
