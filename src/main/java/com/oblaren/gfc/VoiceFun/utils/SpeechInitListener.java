/*
 * Initialization listener for the iFlytek speech SDK that starts the contact-lexicon upload. On
 * success it posts a ContactQueryTask to its Handler. That Handler belongs to the constructing
 * thread's looper, so the query runs on that thread.
 */
package com.oblaren.gfc.VoiceFun.utils;

import android.content.Context;
import android.os.Handler;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

	/**
	 * Package-private so that ContactQueryTask can use it for the contacts query.
	 */
	Context context;
	private Handler handler;

	public SpeechInitListener(Context context) {
		this.context = context;
		this.handler = new Handler();
	}

	@Override
	public void onInit(int i) {
		System.out.println("xunfei: init for contact");
		if (i == ErrorCode.SUCCESS) {

			handler.post(new ContactQueryTask(this));

		} else {
			System.err.println("xunfei: init faild: " + i);
		}
	}

}
