/*
 * Opens the screen4.db SQLite file at schema version 2, which holds a favorites table of id, type,
 * left and right integers. Any upgrade drops that table and recreates it empty, discarding the
 * stored rows.
 */
package com.oblaren.launchersupport.screen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ScreenDatabaseHelper extends SQLiteOpenHelper {

	ScreenDatabaseHelper(Context context) {
		super(context, "screen4.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE favorites(_id INTEGER PRIMARY KEY, type INTEGER, left INTEGER, right INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS favorites");
		onCreate(db);
	}
}
