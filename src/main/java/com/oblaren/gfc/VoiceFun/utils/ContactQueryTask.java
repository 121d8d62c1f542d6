/*
 * Runnable, posted by SpeechInitListener, that reads every contact display name, builds a
 * newline-separated lexicon, and passes it to ContactUtils.contactListener for upload. It reads
 * the owner's context.
 */
package com.oblaren.gfc.VoiceFun.utils;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.oblaren.gfc.VoiceFun.engine.config.EngineConfig;

class ContactQueryTask implements Runnable {

	final SpeechInitListener owner;

	ContactQueryTask(SpeechInitListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		final StringBuffer sb = new StringBuffer();
		try {
			cursor = owner.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
			if (null == cursor) {
				return;
			}

			while (cursor.moveToNext()) {
				final String name = cursor.getString(0);
				// Empty names and names longer than EngineConfig.MAX_LENGTH are skipped. For
				// example, the names "Ann", "" and "Bob" give "Ann\nBob\n".
				if (!TextUtils.isEmpty(name) && name.length() <= EngineConfig.MAX_LENGTH) {
					sb.append(name);
					sb.append('\n');
				}
			}

			// Reached only when the query returned a cursor; a null cursor returns early and no
			// upload happens.
			ContactUtils.contactListener.onContactQueryFinish(sb.toString(), true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}

	}
}
