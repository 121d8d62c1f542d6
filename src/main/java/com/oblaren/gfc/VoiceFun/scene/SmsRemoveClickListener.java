/*
 * Removes a recipient by the position stored in the button tag and frees its number in
 * selectedNumbers so it can be picked again. It then refreshes the list and, if the pre-send
 * countdown is running, stops it so that the changed list is not sent automatically.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.view.View;

final class SmsRemoveClickListener implements View.OnClickListener {
	final SmsContactAdapter adapter;
	
	SmsRemoveClickListener(SmsContactAdapter ad) {
		this.adapter = ad;
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		PhoneEntry pe = adapter.activity.entries.remove(index);
		adapter.activity.selectedNumbers.remove(pe.number);
		adapter.activity
				.adapter.notifyDataSetChanged();
		if (1 == adapter.activity.state) adapter.activity.resetState();
	}
}
