/*
 * Serves one table, "weather", as a single row with _id=1; the Uri argument is never used for
 * routing. When selection is null, delete, query and update all default to _id=1. insert acts as
 * an upsert: if row 1 exists it is updated, otherwise a new row is inserted.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class WeatherProvider extends ContentProvider {

	private WeatherDatabaseHelper databaseHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		return db.delete("weather",
				selection == null ? "_id=1" : selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		// The row is probed first so that a repeated insert updates row 1 instead of adding rows.
		boolean isUpdateOperate = false;
		Cursor cursor = null;
		try {
			String sql = "_id=1";
			cursor = db.query("weather", null, sql, null, null, null, null);
			if(null != cursor) {
				isUpdateOperate = cursor.moveToFirst();
			}
		} finally {
			if(null != cursor) {
				cursor.close();
			}
		}
		
		if(isUpdateOperate) {
			db.update("weather",
					values,
					"_id=1",
					null);
			getContext().getContentResolver().notifyChange(
					ContentUris.withAppendedId(WeatherContract.CONTENT_URI, 1), null);
		} else {
			// A result of -1 means the insert failed; then nothing is notified and the caller's
			// uri is returned.
			long id = db.insert("weather", null, values);
			if(-1 != id) {
				uri = ContentUris.withAppendedId(WeatherContract.CONTENT_URI, id);
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		
		// On the update path this is the uri that was passed in, not the row uri.
		return uri;
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new WeatherDatabaseHelper(getContext());
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// projection and sortOrder are ignored, so every column is returned.
		return db.query("weather", null,
				selection == null ? "_id=1" : selection,
						selectionArgs, null, null, null);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		return db.update("weather",
				values,
				selection == null ? "_id=1" : selection,
						selectionArgs);
	}

}
