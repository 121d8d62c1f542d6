/*
 * Content provider over the data table, and DataStore's only path to it. onCreate builds the
 * static CONTENT_URI and the database helper; the database itself opens on the first operation.
 * The uri argument is only used for change notification and never selects rows. Inserts and
 * deletes always notify, and updates notify when a row changed.
 */
package com.oblaren.gfc.GBAccount.DataProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public final class GBAccountDataProvider extends ContentProvider {

	/**
	 * Stays null until onCreate runs; static so DataStore can reach it.
	 */
	public static Uri CONTENT_URI = null;
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		this.database = this.helper.getWritableDatabase();
		int ret = this.database.delete("data", where, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		this.database = this.helper.getWritableDatabase();
		long id = this.database.insert("data", null, values);
		// The new row id becomes the only path segment, e.g. id 7 gives CONTENT_URI/7, which
		// DataStore parses back.
		Uri resultUri = Uri.withAppendedPath(GBAccountDataProvider.CONTENT_URI,
				"" + id);
		getContext().getContentResolver().notifyChange(uri, null);
		return resultUri;
	}

	@Override
	public boolean onCreate() {
		GBAccountDataProvider.CONTENT_URI = Uri.parse("content://"
				+ getContext().getPackageName() + "."
				+ GBAccountDataProvider.class.getSimpleName());

		this.helper = new DatabaseHelper(getContext());
		// Always true, since the helper was just constructed; opening the database is deferred.
		return null != this.helper;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String where,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		builder.setTables("data");
		// selectionArgs are not passed on, so the where clause must be complete literal SQL, as
		// DataStore builds it.
		Cursor ret = builder.query(db, projection, where, null, null, null,
				sortOrder);
		ret.setNotificationUri(getContext().getContentResolver(), uri);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		int ret = 0;
		Cursor cursor = null;
		try {
			// No where clause here, so this checks whether the table has any rows at all, not rows
			// matching where.
			cursor = query(uri, null, null, null, null);
			if (null == cursor || 0 == cursor.getCount()) {
				// On an empty table the values are inserted and 1 is reported, whatever where
				// said.
				insert(uri, values);
				return 1;
			}
			this.database = this.helper.getWritableDatabase();
			ret = this.database.update("data", values, where, selectionArgs);
			if (ret > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return ret;
	}

}
