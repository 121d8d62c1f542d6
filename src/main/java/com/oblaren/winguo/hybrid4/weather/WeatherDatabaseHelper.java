/*
 * Creates and versions the SQLite file weather.db, which holds one table of weather rows keyed by
 * _id.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class WeatherDatabaseHelper extends SQLiteOpenHelper {
    public WeatherDatabaseHelper(Context context) {
        // Version 1; null selects the default cursor factory.
        super(context, "weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE weather "
                + "(_id INTEGER PRIMARY KEY,"
                + "city TEXT,"
                + "icon INTEGER,"
                + "currentTemperature TEXT,"
                + "reportDate TEXT,"
                + "low TEXT,"
                + "high TEXT,"
                + "condition TEXT"
                + ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from any version other than 1 drops the table, losing its rows, and recreates
        // it empty. From version 1 the schema is kept.
        if (oldVersion != 1) {
            String sql = "DROP TABLE IF EXISTS " + "weather";
            db.execSQL(sql);
            onCreate(db);
        }
    }
}
