/*
 * Serves one SQLite table, "favorites", opened through ScreenDatabaseHelper, for every URI it
 * receives; the URI serves only for change notification. Inserts and deletes always notify
 * observers of the request URI, and updates notify only when rows change. update falls back to
 * insert when the table holds no rows.
 */
package com.oblaren.launchersupport.screen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public final class ScreenProvider extends ContentProvider {

    private ScreenDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Built from the package name in onCreate, so it is null until the provider has been created.
     */
    public static Uri CONTENT_URI;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // The where clause and its arguments go straight to SQLite; the URI is used only for
        // notification.
        database = dbHelper.getWritableDatabase();
        int delete = database.delete("favorites", where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return delete;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        database = dbHelper.getWritableDatabase();
        long rowId = database.insert("favorites", null, contentvalues);
        // The row id from SQLiteDatabase.insert, which is -1 on error, is appended to CONTENT_URI.
        Uri _uri = Uri.withAppendedPath(CONTENT_URI, "" + rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return _uri;
    }

    @Override
    public boolean onCreate() {
        CONTENT_URI = Uri.parse("content://" + getContext().getPackageName() + ".ScreenProvider");
        dbHelper = new ScreenDatabaseHelper(getContext());
        // Always true here, since dbHelper has just been assigned.
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projections, String where, String[] whereArgs,
                        String sort) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase sqlitedatabase = dbHelper.getReadableDatabase();
        builder.setTables("favorites");
        Cursor cursor = builder.query(sqlitedatabase, projections, where, whereArgs, null, null, sort);
        // Lets a cursor's observers hear about later changes notified on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String where, String[] whereArgs) {
        Cursor cursor = null;
        try {
            // The test reads the whole table without the caller's where clause. When it has no
            // rows, the values are inserted and 1 is returned.
            cursor = query(uri, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                insert(uri, contentvalues);
                return 1;
            }

            database = dbHelper.getWritableDatabase();
            int rows = database.update("favorites", contentvalues, where, whereArgs);

            // Observers are notified only when at least one row changed.
            if (rows > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return rows;
        } finally {
            // The cursor is closed on every path, including the insert path.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }
}
