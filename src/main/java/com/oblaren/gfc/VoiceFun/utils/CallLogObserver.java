/*
 * Watches a content source and, on any change, cancels a sync message (what 0) still pending on
 * the sync service's handler, without scheduling a new one.
 */
package com.oblaren.gfc.VoiceFun.utils;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class CallLogObserver extends ContentObserver {
		final ContactUtils.ContactSyncService contactSyncService;

		CallLogObserver(ContactUtils.ContactSyncService contactSyncService, Handler handler) {
			super(handler);
			this.contactSyncService = contactSyncService;
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.i("test: ContactSyncService", "CallLog");
			// Only cancels; a sync removed here runs again only if something else, such as the
			// contact observer, re-posts message 0.
			contactSyncService.mHandler.removeMessages(0);
		}

	}
