package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens theme.db at schema version 1: the one table Theme, keyed by _id, with a column for each
 * field of ThemeInfo (its update date in updateDate, since SQLiteDatabase.insert leaves the word
 * update unquoted).
 */
class ThemeDatabaseHelper extends SQLiteOpenHelper {
    public ThemeDatabaseHelper(Context context) {
        super(context, "theme.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses the _id of a deleted row.
        db.execSQL("CREATE TABLE Theme (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " displayName TEXT, themeName TEXT, previews TEXT, previewFace TEXT, author TEXT,"
                + " about TEXT, size TEXT, updateDate TEXT);");
    }

    /**
     * Empty: raising the version in the constructor would leave the existing Theme table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
