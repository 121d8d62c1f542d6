package com.oblaren.gfc.f.push;

import android.content.Context;

/**
 * Receives the custom (app-defined) messages that the push service delivers.
 */
public interface CustomMessageListener {

	/**
	 * message is the custom field of the push message as delivered.
	 */
	void onCustomMessage(Context context, String message);
}
