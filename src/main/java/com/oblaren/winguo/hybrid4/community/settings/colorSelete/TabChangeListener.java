/*
 * Restyles both tab buttons whenever the tab changes. The round tab's button gets white text and
 * its own background when round becomes current, and the square button takes the alternate color
 * and background. Any other tab id restores exactly the look onFinishInflate gives at startup.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.widget.TabHost;

import com.oblaren.winguo.hybrid4.R;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final SetupColorSelect owner;

	TabChangeListener(SetupColorSelect _owner) {
		owner = _owner;
	}

	public void onTabChanged(String tabId) {
		if ("round".equals(tabId)) {
			owner.roundTabButton.setTextColor(0xffffffff);
			owner.squareTabButton.setTextColor(0xffa1a0a1);
			owner.roundTabButton
					.setBackgroundResource(R.drawable.tab_bg_yellow_right_foucting_icon3);
			owner.squareTabButton
					.setBackgroundResource(R.drawable.tab_bg_gray_left_foucting_icon3);
		} else {
			owner.roundTabButton.setTextColor(0xffa1a0a1);
			owner.squareTabButton.setTextColor(0xffffffff);
			owner.roundTabButton
					.setBackgroundResource(R.drawable.tab_bg_gray_right_foucting_icon3);
			owner.squareTabButton
					.setBackgroundResource(R.drawable.tab_bg_yellow_left_foucting_icon3);
		}
	}

}
