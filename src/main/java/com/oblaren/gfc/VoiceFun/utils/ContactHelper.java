/*
 * Static helpers over the Android contacts provider and SmsManager. loadContacts walks each
 * contact row, collects its phone numbers through queryContactPhones, and turns each non-empty
 * number into a PhoneEntry with a name and an attribution from NumAttrQuery. sendSms splits a text
 * into SMS-sized parts and reports a status string through a ResultCallback.
 */
package com.oblaren.gfc.VoiceFun.utils;

import com.oblaren.gfc.VoiceFun.scene.PhoneEntry;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContactHelper {

	/**
	 * Fills contactsPhone with the contact's numbers, ordered by phone type (DATA2), and returns
	 * how many were added. A negative max means no limit. The limit is checked only after the
	 * first add, so max 0 still returns 1 when a number exists. If contactsPhone is null, nothing
	 * is collected and 0 is returned.
	 */
	public static int queryContactPhones(Context context, String contactId, List contactsPhone, int max) {
		if (contactsPhone != null) {
			contactsPhone.clear();
		}

		Cursor cursor = null;
		int count = 0;
		try {
			// The MIME type is built into the clause while the contact id is bound through "?".
			String selectWhere = new String("(" + ContactsContract.Data.MIMETYPE + "=" + "'" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'" + " AND "
					+ ContactsContract.Data.CONTACT_ID + "=?)");
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { CommonDataKinds.Phone.NUMBER }, selectWhere,
					new String[] { contactId }, CommonDataKinds.Phone.DATA2);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String phoneNum = cursor.getString(0);
					if (contactsPhone != null && phoneNum != null) {
						contactsPhone.add(phoneNum);
						count++;
					}
				} while ((max < 0 || count < max) && cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On an error the count is reset to 0, but numbers already added stay in the list.
			count = 0;
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}

		return count;
	}

	/**
	 * Appends one PhoneEntry per non-empty phone number of each contact in contactUri. Entries are
	 * only added; the list is never cleared. For example, a contact with two numbers yields two
	 * entries with the same name.
	 */
	public static void loadContacts(final Context context, Uri contactUri, List list) {
		if (list == null) {
			return;
		}

		Cursor cursor = null;
		final String CONTACT_ID_INDEX = ContactsContract.Contacts._ID;
		try {
			cursor = context.getContentResolver().query(contactUri, null, null, null, null);
			if (null == cursor) {
				return;
			}

			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String id = cursor.getString(cursor.getColumnIndex(CONTACT_ID_INDEX));

					ArrayList contactsPhone = new ArrayList();
					// -1 asks for every number of the contact.
					queryContactPhones(context, id, contactsPhone, -1);
					if (!contactsPhone.isEmpty()) {
						final Iterator iterator = contactsPhone.iterator();
						while (iterator.hasNext()) {
							final String phone = (String) iterator.next();
							if (phone == null || phone.isEmpty()) {
								continue;
							}
							final PhoneEntry entry = new PhoneEntry();
							if (name != null && !name.isEmpty()) {
								entry.name = name;
							} else {
								// Nameless contacts are shown by their number instead.
								entry.name = phone;
							}
							entry.number = phone;
							entry.attribution = NumAttrQuery.queryAttribution(phone, context);
							list.add(entry);
						}
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Errors are swallowed, so the list may hold only the contacts read before the
			// failure.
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

	/**
	 * Reports "发送成功" once all parts are handed to SmsManager. This is not confirmation of sending
	 * or delivery, which only arrive later as broadcasts through the PendingIntents.
	 */
	public static final void sendSms(final Context context, String phoneNumber, final String content, final ResultCallback cb) {
		if (phoneNumber == null || phoneNumber.isEmpty()) {
			if (cb != null) {
				cb.onResult("失败");
			}
			return;
		}

		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_ACTION"), 0);

		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, new Intent("DELIVERED_SMS_ACTION"), 0);

		final SmsManager smsManager = SmsManager.getDefault();
		// Long content is split into parts; every part is sent with the same sent and delivered
		// intents.
		final ArrayList<String> divideMessages = smsManager.divideMessage(content);
		for (String msg : divideMessages) {
			smsManager.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);
		}

		if (cb != null) {
			cb.onResult("发送成功");
		}
	}

}
