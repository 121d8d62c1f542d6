/*
 * Debounces contact changes: each change cancels any pending sync message (what 0) and re-posts it
 * delayed, so a burst of changes causes one sync.
 */
package com.oblaren.gfc.VoiceFun.utils;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class ContactChangeObserver extends ContentObserver {
		final ContactUtils.ContactSyncService contactSyncService;

		ContactChangeObserver(ContactUtils.ContactSyncService contactSyncService, Handler handler) {
			super(handler);
			this.contactSyncService = contactSyncService;
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.i("test: ContactSyncService", "Contact changed, wait for 10s..");
			contactSyncService.mHandler.removeMessages(0);
			// The delay is 5000 ms, measured from the last change in a burst.
			contactSyncService.mHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
