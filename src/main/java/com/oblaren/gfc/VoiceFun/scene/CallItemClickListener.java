/*
 * Handles a row's dial button by reading the row position from the button tag. It removes that
 * entry from the activity's list and calls its number, which also finishes the activity.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.view.View;

final class CallItemClickListener implements View.OnClickListener {
	final CallContactAdapter adapter;

	CallItemClickListener(CallContactAdapter ad) {
		this.adapter = ad;
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		PhoneEntry pe = adapter.activity.entries.remove(index);
		adapter.activity.callNumber(pe);
	}
	
}
