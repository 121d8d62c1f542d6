/*
 * Passes the clicked item's view id to the panel's value callback, so that callback receives ids
 * 1001 to 1010.
 */
package com.oblaren.winguo.hybrid4.community;

import android.view.View;

class MenuSettingClickListener implements View.OnClickListener{
	final MenuSettingPanel panel;
	MenuSettingClickListener(MenuSettingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		panel.menuClickListener.onValue(id);
	}
}
