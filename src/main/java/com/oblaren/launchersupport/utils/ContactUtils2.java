package com.oblaren.launchersupport.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;

import com.oblaren.gfc.cache.CachedBitmap;

import java.io.InputStream;

/**
 * Contact look-ups for the contact shortcuts and the contact search results, by contact id.
 */
public final class ContactUtils2 {
	private ContactUtils2() {
	}

	public static Intent createViewIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private static Uri contactUri(String contactId) {
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
	}

	public static boolean hasContact(Context context, String contactId) {
		return getContactDisplayName(context, contactId) != null;
	}

	public static String getContactDisplayName(Context context, String contactId) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(contactUri(contactId),
					new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * The contact's photo as an icon, or else an icon drawn from the title's first letter.
	 */
	public static CachedBitmap resolveContactIcon(Context context, String contactId, String title, ThemeIconDrawer iconHelper) {
		Bitmap photo = null;
		try {
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri(contactId));
			if (in != null) {
				photo = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			photo = null;
		}
		if (photo != null)
			return iconHelper.createIconBitmap(new BitmapDrawable(context.getResources(), photo));
		return iconHelper.createLetterIcon(title);
	}
}
