package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of SearchRecordProvider: "records" keeps one row per intent (a new insert replaces it,
 * with its time), "clicklog" one row per insert.
 */
class RecordDbHelper extends SQLiteOpenHelper {

	RecordDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// intent is UNIQUE, so a replacing insert keeps one row per intent.
		db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, intent TEXT UNIQUE, time INTEGER)");
		db.execSQL("CREATE TABLE clicklog (_id INTEGER PRIMARY KEY AUTOINCREMENT, intent TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops both tables, losing every record and click-log row.
		db.execSQL("DROP TABLE IF EXISTS records");
		db.execSQL("DROP TABLE IF EXISTS clicklog");
		onCreate(db);
	}
}
