/*
 * Maps taps on the five tab items, ids 1001 to 1005, to step indexes 0 to 4 on the panel's step
 * callback; other ids are ignored.
 */
package com.oblaren.winguo.hybrid4.community;

import android.util.Log;
import android.view.View;

class MenuTabClickListener implements View.OnClickListener {
	final MenuTabPanelItems items;
	MenuTabClickListener(MenuTabPanelItems items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		Log.d("menupanel", "MenuTabPanelItems:mClickListener: v.getId()=" + v.getId());

		// Each index equals the item's position in the tab strip, so it can be passed back to
		// selectItem.
		switch (v.getId()) {
		case 1001:
			items.listener.onStep(0);
			break;
		case 1002:
			items.listener.onStep(1);
			break;
		case 1003:
			items.listener.onStep(2);
			break;
		case 1004:
			items.listener.onStep(3);
			break;
		case 1005:
			items.listener.onStep(4);
			break;
		default:
			break;
		}
	}}
