/*
 * Answers contact queries from two in-memory SQLite tables, contacts and data, whose columns match
 * the ones the contacts contract uses. query picks the table from the URI's last path segment.
 * insert, delete and update change nothing, so addContact is the only way rows get in.
 */
package com.oblaren.gfc.VoiceFun;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/** Test fixture: the contacts provider's contacts and data tables, in memory. */
public class ContactsTestProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens a database held only in memory, so each provider instance starts
        // empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        return true;
    }

    /** Adds a contact with its phone numbers and tells the contacts' observers. */
    public void addContact(String name, String... phones) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        // The generated row id links each phone row back to this contact through contact_id.
        long id = db.insert("contacts", null, contact);
        for (String phone : phones) {
            ContentValues data = new ContentValues();
            data.put("contact_id", id);
            // Each number is stored as a mobile phone data row, the mimetype and type that phone
            // lookups filter on.
            data.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            data.put("data1", phone);
            data.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            db.insert("data", null, data);
        }
        // Notifying on the contacts URI lets observers react; the voice test relies on this when
        // it adds a contact after start.
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table is the URI's last segment, so a URI ending in contacts or data reads that
        // table. Any other ending makes SQLite fail with no such table. No grouping is applied.
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
