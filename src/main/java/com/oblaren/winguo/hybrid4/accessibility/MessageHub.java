package com.oblaren.winguo.hybrid4.accessibility;

import android.app.Activity;

/**
 * Speaks short announcements through the accessibility services (a screen reader) on the
 * registered screen. A screen registers from onResume and unregisters from onPause; an
 * announcement made while none is registered is dropped.
 */
public final class MessageHub {
	private static final MessageHub instance = new MessageHub();

	private Activity registered;

	public static MessageHub getInstance() {
		return instance;
	}

	public void register(Activity activity) {
		registered = activity;
	}

	public void unregister(Activity activity) {
		// The screen is cleared only if it is still the one registered. If the new screen's
		// onResume ran before the old one's onPause, the new registration is kept.
		if (registered == activity) {
			registered = null;
		}
	}

	/**
	 * mode is 0 from every caller; params names the sending screen and the screen it opens (null
	 * when none).
	 */
	public void announce(String text, int mode, String[] params) {
		if (registered != null) {
			registered.getWindow().getDecorView().announceForAccessibility(text);
		}
	}
}
