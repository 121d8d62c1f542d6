/*
 * Opens gbaccount.db and creates or migrates its single data table, now at schema version 2.
 */
package com.oblaren.gfc.GBAccount.DataProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gbaccount.db";
	private static final int DATABASE_VERSION = 2;
	
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE data" + "(_id INTEGER PRIMARY KEY," + 
											" uri TEXT," + 
											" value TEXT," +
											" extra_data BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from version 1 to 2 keeps the rows and only adds the extra_data column; any other
        // upgrade drops the table, losing its rows, and recreates it empty.
        if (oldVersion == 1) {
            switch (newVersion) {
            case 2:
                db.execSQL("ALTER TABLE data ADD COLUMN extra_data BLOB");
                return;
            }
        }
        
        db.execSQL("DROP TABLE IF EXISTS data");
        onCreate(db);
	}

}
