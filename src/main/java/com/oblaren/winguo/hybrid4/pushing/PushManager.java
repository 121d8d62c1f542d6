/*
 * Lazily builds one shared instance holding the application context and a private preferences
 * file. destroyInstance calls trash and clears it, so the next getInstance builds a fresh one.
 */
package com.oblaren.winguo.hybrid4.pushing;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushManager {

	/** Singleton. */
	private static PushManager instance;

	private final Object mLock = new Object();

	private final Context mContext;

	private final SharedPreferences preferences;

	private PushManager(final Context context) {
		mContext = context.getApplicationContext();
		preferences = mContext.getSharedPreferences("RssManager", Context.MODE_PRIVATE);
	}

	public static final PushManager getInstance(final Context context) {
		// Only the first call's context is used; later calls return the existing instance.
		if (null == instance) instance = new PushManager(context.getApplicationContext());
		return instance;
	}
	public static final void destroyInstance() {
		if (null != instance) {
			instance.trash();
			instance = null;
		}
	}

	public final void trash() {
	}
}
