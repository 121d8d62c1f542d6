/*
 * Runs the deferred show posted by HandwritingSupport.show(), showing or updating the overlay
 * popup.
 */
package com.oblaren.gfw.candybar.touch;

import android.os.Handler;
import android.os.Message;

class HandwritingHandler extends Handler {
	final HandwritingSupport owner;
	HandwritingHandler(HandwritingSupport owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HandwritingSupport.MSG_SHOW:
			owner.showOrUpdate();
			break;
		}
	}
}
