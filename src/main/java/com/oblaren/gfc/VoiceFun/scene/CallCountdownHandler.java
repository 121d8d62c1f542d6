/*
 * Runs CallActivity's call countdown on the main thread. At each MSG_COUNTDOWN tick, it calls the
 * first entry once the count in arg1 reaches zero. Otherwise it posts the next tick one second
 * later with the count lowered by one and updates the button text.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.os.Handler;
import android.os.Message;

final class CallCountdownHandler extends Handler {
	final CallActivity activity;
	
	CallCountdownHandler(CallActivity a) {
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case CallActivity.MSG_COUNTDOWN : {
			int second = msg.arg1;
			// A tick queued before cancellation is ignored.
			if (activity.countingDown) {
				if (second <= 0) {
					PhoneEntry pe = activity.entries.get(0);
					// Cleared before calling so that a later click or onStop does not treat the
					// countdown as still running.
					activity.countingDown = false;
					activity.callNumber(pe);
				} else {
					Message delayed = new Message();
					delayed.what = CallActivity.MSG_COUNTDOWN;
					delayed.arg1 = second - 1;
					activity.mHandler
							.sendMessageDelayed(delayed, 1000);
					activity.showCountdown(second - 1);
				}
			}
		}
			break;
		}
	}
}
