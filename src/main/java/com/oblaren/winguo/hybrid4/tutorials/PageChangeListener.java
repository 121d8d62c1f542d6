/*
 * Pager listener that switches the bottom bar as the selected page changes: the done button on the
 * last page, the page indicators on any other page.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final TutorialController controller;
	final Activity activity;
	
	PageChangeListener(TutorialController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int offset) {}

	@Override
	public void onPageSelected(int which) {
		int lastIndex = this.controller.pageCount - 1;
		// With pageCount 4, selecting page 3 shows the button, while pages 0 to 2 redraw the
		// indicators with the selected page highlighted.
		if (which >= lastIndex) {
			this.controller.showNextButton(this.activity);
		}
		else {
			this.controller.updateIndicators(this.activity, which);
		}
	}
}
