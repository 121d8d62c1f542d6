/*
 * Closes the note activity's tip popup whenever a message arrives, unless the activity is already
 * marked destroyed.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.os.Handler;
import android.os.Message;

class NoteEditDismissHandler extends Handler {
	final NoteEditActivity activity;

	NoteEditDismissHandler(NoteEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.destroyed) {
			activity.tipPopup.dismiss();
		}
	}
}
