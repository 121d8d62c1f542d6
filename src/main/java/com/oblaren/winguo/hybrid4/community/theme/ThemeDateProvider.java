/*
 * Content provider that keeps theme rows in one Theme table through ThemeDatabaseHelper; every URI
 * maps to that same table. delete, insert and update are synchronized on the provider and open a
 * writable database. They notify observers of the given URI after writing and close the database
 * in finally. An exception yields 0 rows or row id -1. update works as an upsert, keyed on whether
 * the table has any row at all.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.oblaren.gfc.util.config.AppConfig;

public class ThemeDateProvider extends ContentProvider {
    
    private ThemeDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Uri CONTENT_URI;

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // A null selection deletes every row. The count is returned after observers of uri are
            // notified.
            database = dbHelper.getWritableDatabase();
            int count = database.delete("Theme", selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } catch (Exception e) {
            return 0;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long rowID = -1;
        try {
            database = dbHelper.getWritableDatabase();
            rowID = database.insert("Theme", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            rowID = -1;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        // Row 7 gives CONTENT_URI/7; a failed insert gives CONTENT_URI/-1.
        return Uri.withAppendedPath(CONTENT_URI, "" + rowID);
    }

    @Override
    public boolean onCreate() {
        // The base URI is read from the AppConfig key GBThemeProviderURI; insert appends new row
        // ids to it.
        CONTENT_URI = Uri.parse(AppConfig.getString(getContext(), "GBThemeProviderURI"));
        dbHelper = new ThemeDatabaseHelper(getContext());
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // This database is not closed here because the returned cursor reads from it. The
        // notification URI lets observers of uri see later notifyChange calls.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName = "Theme";
        queryBuilder.setTables(tableName);

        Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        int count = 0;
        Cursor cursor = null;
        try {
            // Probes the whole table with no selection. An empty table gets values inserted, and 1
            // is returned. Otherwise only rows matching selection are updated, so a selection that
            // matches nothing changes nothing.
            cursor = query(uri, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                insert(uri, values);
                count = 1;
            } else {
                database = dbHelper.getWritableDatabase();
                String tableName = "Theme";
                count = database.update(tableName, values, selection, selectionArgs);

                // Observers are notified only when at least one row changed; the insert path sends
                // its own notification.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            }
        } catch (Exception e) {
            count = 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return count;
    }
}
