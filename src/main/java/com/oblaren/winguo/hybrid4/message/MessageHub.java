package com.oblaren.winguo.hybrid4.message;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short messages as a toast on the screen in front. A screen reports itself from onResume
 * and leaves from onPause; a message sent while no screen is shown is dropped.
 */
public final class MessageHub {
	private static final MessageHub instance = new MessageHub();

	/**
	 * Holds the shown activity only between its resume and its pause.
	 */
	private Activity shown;

	public static MessageHub getInstance() {
		return instance;
	}

	public void onActivityResume(Activity activity) {
		shown = activity;
	}

	public void onActivityPause(Activity activity) {
		// Only the screen still recorded clears it, so a late pause of the old screen after the
		// new one's resume keeps the new one.
		if (shown == activity) {
			shown = null;
		}
	}

	/**
	 * params names the sending screen and the screen it opens (null when none).
	 */
	public void showMessage(String text, int duration, String[] params) {
		if (shown != null) {
			Toast.makeText(shown, text, duration).show();
		}
	}
}
