/*
 * Content provider for search records stored in SQLite. One URI, the authority plus "records", has
 * match code 0. Every operation supports only that URI and throws IllegalArgumentException for any
 * other. Inserts write the row into the records table and also log its intent value into a
 * clicklog table. Writes notify observers of the URI. Queries return the newest records first by
 * default, at most 25 rows.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SearchRecordProvider extends ContentProvider {
	
	/**
	 * The authority is the class's package name followed by ".record".
	 */
	public static final String AUTHORITY = SearchRecordProvider.class.getPackage().getName() + ".record";
	
	private SQLiteOpenHelper dbHelper;
	private UriMatcher uriMatcher;
	
	/**
	 * Null values are ignored. replaceOrThrow replaces any existing row that conflicts on a unique
	 * constraint. Only the intent column is copied into clicklog.
	 */
	private void insertRecord(ContentValues values) {
		if (values != null) {
			SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
			sqLiteDatabase.replaceOrThrow("records", null, values); 
			ContentValues clickLogValues = new ContentValues(1);
			clickLogValues.put("intent", values.getAsString("intent"));
			sqLiteDatabase.insertOrThrow("clicklog", null, clickLogValues);
		}
	}
	
	private UriMatcher createUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 0 is the only match; every switch below treats any other code as unknown.
        matcher.addURI(AUTHORITY, "records", 0);
        return matcher;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int delRows = 0;
		switch (uriMatcher.match(uri)) {
            case 0:
                delRows = dbHelper.getWritableDatabase().delete("records", selection, selectionArgs);
                // Observers are notified after the delete, even when no rows were removed.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return delRows;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 0:
			// A directory MIME type, because the URI names the whole set of records.
			type = "vnd.android.cursor.dir/vnd.winguo.search.record";
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
            case 0:
            	insertRecord(values);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Callers always get null back, not the URI of the new row.
		return null;
	}

	@Override
	public boolean onCreate() {
		uriMatcher = createUriMatcher();
		// The database file is records.db at schema version 1.
		dbHelper = new RecordDbHelper(getContext(), "records.db", 1);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		switch (uriMatcher.match(uri)) {
		case 0:
			SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
			if (sortOrder == null) {
				// With no sort order given, the newest rows by the time column come first.
				sortOrder = "time DESC";
			}
			// A null projection returns all columns. The limit "0,25" starts at offset 0 and takes
			// at most 25 rows.
			cursor=sqLiteDatabase.query("records", null, selection, selectionArgs, null, null, sortOrder, "0,25");			
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int updRows = 0;
		switch (uriMatcher.match(uri)) {
            case 0:
                // CONFLICT_REPLACE lets an update that clashes with a unique constraint replace
                // the conflicting row instead of failing.
                updRows = dbHelper.getWritableDatabase().updateWithOnConflict("records", values, selection, selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return updRows;
	}

}
