/*
 * Starts the send chain after the pre-send countdown by setting the activity to running and
 * sending to the first entry.
 */
package com.oblaren.gfc.VoiceFun.scene;

final class SmsDelayedStart implements Runnable {
	final SmsHandler handler;
	
	SmsDelayedStart(SmsHandler h) {
		this.handler = h;
	}

	@Override
	public void run() {
		handler.activity.state = 2;
		handler.activity.sendNext(null);
	}
	
}
