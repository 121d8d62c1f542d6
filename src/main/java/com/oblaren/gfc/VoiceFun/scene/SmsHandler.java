/*
 * Runs SendSmsActivity's timers and send acknowledgements on the main thread. MSG_SMS_COUNTDOWN
 * and MSG_SMS_WAIT each reschedule themselves every second with arg1 lowered by one and update the
 * button. At zero, MSG_SMS_COUNTDOWN starts sending through SmsDelayedStart and MSG_SMS_WAIT posts
 * finishRunnable. MSG_SMS_ACK updates the progress label and advances the chain through sendNext.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.os.Handler;
import android.os.Message;

final class SmsHandler extends Handler {
	final SendSmsActivity activity;
	
	SmsHandler(SendSmsActivity a) {
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case SendSmsActivity.MSG_SMS_ACK: {
			if (!activity.cancelled) {
				activity.updateProgress();
			}
			// sendNext itself returns early when the chain was cancelled, so only the progress
			// label needs the check above.
			if (msg.obj == null) {
				activity.sendNext(null);
			} else {
				activity.sendNext((String)msg.obj);
			}
		}
		break;
		case SendSmsActivity.MSG_SMS_COUNTDOWN: {
			int second = msg.arg1;
			if (second <= 0) {
				activity.updateProgress();
				// Progress reads 0/total here because currentIndex is still -1 before the first
				// send.
				activity.mHandler.postDelayed(new SmsDelayedStart(this), 300);
				return;
			}										
			Message delayed = obtainMessage(SendSmsActivity.MSG_SMS_COUNTDOWN);
			delayed.arg1 = second - 1;									
			activity.mHandler.sendMessageDelayed(delayed, 1000);
			activity.showSendCountdown(second - 1);
		}
		break;
		case SendSmsActivity.MSG_SMS_WAIT: {
			int second = msg.arg1;
			if (second <= 0) {
				activity.mHandler.post(activity.finishRunnable);
				return;
			}										
			Message delayed = obtainMessage(SendSmsActivity.MSG_SMS_WAIT);
			delayed.arg1 = second - 1;									
			activity.mHandler.sendMessageDelayed(delayed, 1000);
			activity.showWaitCountdown(second - 1);
		}
		break;
		}
	}
}
