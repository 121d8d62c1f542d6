/*
 * Runs the delayed reset queued after a lift in the target. It clears the dispatcher's state,
 * refreshes the surface listener, and then confirms and finishes the click.
 */
package com.oblaren.gfw.candybar.touch;

import android.os.Handler;
import android.os.Message;

class DispatchHandler extends Handler {
	final TouchDispatcher owner;
	DispatchHandler(TouchDispatcher owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case TouchDispatcher.MSG_RESET: {
			owner.reset();
			if (owner.callback != null) {
				owner.callback.refresh();
			}
			if (owner.target != null) {
				// msg.obj carries the boxed Boolean verdict from the target's detector.
				owner.target.onClickConfirmed(msg.obj);
				owner.target.onClickFinished();
			}
			break;
		}
		}
	}
}
