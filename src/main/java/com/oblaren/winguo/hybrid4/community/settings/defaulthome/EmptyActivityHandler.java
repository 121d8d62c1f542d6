/*
 * Runs EmptyActivity's timed steps and does nothing once it has finished. Message 258 polls every
 * 200 ms until the wizard is no longer needed, then hides it and finishes the activity; message
 * 257 retries every 150 ms until the activity is paused, then shows the wizard.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.os.Handler;
import android.os.Message;

class EmptyActivityHandler extends Handler {

	final EmptyActivity activity;

	EmptyActivityHandler(final EmptyActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.finished == true || msg == null)
			return;

		switch (msg.what) {
		case 258:

			/* keep checking while the wizard is still needed */
			if (DefaultHomeHelper.isWizardNeeded(activity.getApplicationContext())) {
				activity.mHandler.sendEmptyMessageDelayed(258, 200L);
			} else {
				activity.wizard.hide();
				activity.finish();
			}
			break;
		case 257:
			if (activity.paused == true) {
				/** paused has set. we will do it now. */
				activity.wizard.hide();
				activity.wizard.show(activity);
			} else {
				activity.mHandler.sendEmptyMessageDelayed(257, 150L);
			}
			break;
		default:
			break;
		}

	}
}
