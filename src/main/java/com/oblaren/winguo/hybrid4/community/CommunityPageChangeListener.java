/*
 * Keeps the tab strip in step with the pager: when a page is selected, the item at the same index
 * is highlighted and every other item is cleared.
 */
package com.oblaren.winguo.hybrid4.community;

import android.support.v4.view.ViewPager;
import android.util.Log;

public class CommunityPageChangeListener implements ViewPager.OnPageChangeListener {
	final CommunityMainActivity activity;
	public CommunityPageChangeListener(CommunityMainActivity context) {
		activity = context;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.d("hybrid4", "MyOnPageChangeListener:onPageSelected(), arg0="
				+ arg0);
		// Skipped while the activity has no tab panel, so selections made before then change
		// nothing.
		if (activity.tabPanel != null) {
			activity.tabPanel.getItemsPanel().selectItem(arg0);
		}
	}
}
