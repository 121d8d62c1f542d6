/*
 * ContentProvider over the favorites table with no Uri matching: every Uri reaches the same table,
 * and the selection decides which rows are touched. onCreate builds the shared CONTENT_URI from
 * the package name and creates the helper, and each call then opens the database on demand. Writes
 * notify observers of the Uri passed in, and queries register for those notifications.
 */
package com.oblaren.launchersupport.obj;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * 对外提供可读可写数据库接口，更新，查询，增加，删除
 */
public final class ObjProvider extends ContentProvider {

    /**
     * 对外提供的数据库地址
     */
    public static Uri CONTENT_URI;

    /**
     * 数据库引用（存储，删除，更新）
     */
    private SQLiteDatabase database;

    /**
     * 数据库创建Helper
     */
    private ObjDbHelper dbHelper;

    /**
     * 删除数据
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are chosen only by the selection; observers are notified even when nothing was
        // deleted.
        database = dbHelper.getWritableDatabase();
        int count = database.delete("favorites", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * 返回指定Uri对应的数据类型
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * 向数据库插入一行数据
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = 0;

        database = dbHelper.getWritableDatabase();
        id = database.insert("favorites", null, values);

        // The row id from SQLiteDatabase.insert, which is -1 on failure, is appended to
        // CONTENT_URI rather than to the Uri passed in.
        Uri newUri = Uri.withAppendedPath(CONTENT_URI, "" + id);
        getContext().getContentResolver().notifyChange(uri, null);

        return newUri;
    }

    /**
     * 创建Provider时，初始化数据库引用
     */
    @Override
    public boolean onCreate() {
        String packageName = this.getContext().getPackageName();
        // CONTENT_URI is static and set here, so it is usable only after the provider has been
        // created.
        CONTENT_URI = Uri.parse("content://" + packageName + ".ObjProvider");

        dbHelper = new ObjDbHelper(getContext());

        return dbHelper != null;
    }

    /**
     * 查询数据
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        qb.setTables("favorites");

        Cursor c = qb.query(readableDatabase, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * 更新数据库
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Cursor c = null;
        int count = 0;
        try {
            // The probe query has no selection, so it only tells whether the table has any rows at
            // all. On an empty table the values are inserted instead and 1 is reported; otherwise
            // the selection decides the update, and observers are notified only when rows changed.
            c = query(uri, null, null, null, null);
            if (c != null && c.getCount() != 0) {
                database = dbHelper.getWritableDatabase();
                count = database.update("favorites", values, selection, selectionArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            } else {
                insert(uri, values);
                count = 1;
            }
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return count;
    }
}
