/*
 * Handles message 1 on the main looper by marking the owner released. In state 1 it calls
 * enterLongPress and then does what state 6 does: set state 7 and schedule a release. Messages
 * after destruction are ignored.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class LongPressHandler extends Handler {
	final WGIMButtonContainerView owner;

	public LongPressHandler(final WGIMButtonContainerView owner, final Context context) {
		super(context.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (owner.mIsDestroyed) {
			return;
		}
			
		switch (msg.what) {
		case 1:
			owner.released = true;
		
			switch (owner.state) {
			case 1:
				owner.enterLongPress();
				// falls through
			case 6:
				owner.state = 7;
				owner.scheduleRelease(true);
				break;
			}
			break;
		}
	}
}
