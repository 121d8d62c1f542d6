package com.oblaren.gfc.VoiceFun.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that runs the contact sync when message 0 arrives, as posted or cancelled by the contact
 * and call-log observers; other message codes are ignored.
 */
class SyncHandler extends Handler {
		final ContactUtils.ContactSyncService contactSyncService;

		/**
		 * The implicit no-argument Handler constructor binds to the calling thread's looper, so
		 * syncContacts runs on that thread.
		 */
		SyncHandler(ContactUtils.ContactSyncService contactSyncService) {
			this.contactSyncService = contactSyncService;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				contactSyncService.syncContacts();
				break;
			}
		}
	}
