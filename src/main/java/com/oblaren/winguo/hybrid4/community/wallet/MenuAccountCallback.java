package com.oblaren.winguo.hybrid4.community.wallet;

import android.os.Message;

import com.oblaren.gfc.GBAccount.ResultCallback;

/**
 * Relays the logout result to the popup's handler as message 1, with the code in arg1 and the
 * returned text in obj for both outcomes, for MenuResultHandler to show.
 */
class MenuAccountCallback implements ResultCallback {
	final MenuItemClickListener item;

	MenuAccountCallback(MenuItemClickListener item) {
		this.item = item;
	}

	@Override
	public void onResult(int result, String data) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		msg.obj = data;
		this.item.menu.mHandler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
	}
}
