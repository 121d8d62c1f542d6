package com.oblaren.gfc.VoiceFun.scene;

/**
 * Closes the message screen once the messages are sent.
 */
final class SmsFinishRunnable implements Runnable {
	final SendSmsActivity activity;

	/**
	 * Posted once sending is done; finishing ends the message screen.
	 */
	SmsFinishRunnable(SendSmsActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
