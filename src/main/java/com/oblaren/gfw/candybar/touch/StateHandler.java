/*
 * Runs, on the main looper, the press timeout armed by GestureListener.onDown. If the dispatcher
 * is still in PRESS or WAITSCROLL, the buffered events go to the window.
 */
package com.oblaren.gfw.candybar.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class StateHandler extends Handler {
	static final int MSG_TIMEOUT = 1;
	static final int WAITSCROLL = 6;
	static final int PRESS = 1;
	final TouchDispatcher owner;
	public StateHandler(TouchDispatcher owner, Context context) {
		super(context.getMainLooper());
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_TIMEOUT:
			switch (owner.gestureState) {
			case WAITSCROLL:
			case PRESS:
				owner.flushPending();
				break;
			}
			break;
		}
	}
}
