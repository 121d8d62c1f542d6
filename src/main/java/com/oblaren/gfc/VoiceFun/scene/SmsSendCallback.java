/*
 * Carries ContactHelper.sendSms results back to the main thread. Each result is wrapped as
 * MSG_SMS_ACK, with the result string in obj, and sent to the activity's handler, which advances
 * the send chain.
 */
package com.oblaren.gfc.VoiceFun.scene;

import android.os.Message;

import com.oblaren.gfc.VoiceFun.utils.ResultCallback;

final class SmsSendCallback implements ResultCallback {
	final SendSmsActivity activity;

	SmsSendCallback(SendSmsActivity a) {
		this.activity = a;
	}

	@Override
	public void onResult(String result) {
		Message msg = new Message();
		msg.what = SendSmsActivity.MSG_SMS_ACK;
		msg.obj = result;
		activity.mHandler.sendMessage(msg);
	}
}
