/*
 * Singleton SQLiteOpenHelper for the weatherInfo.db file at schema version 1 that holds the
 * weather table's column names and creates the table the first time the database is opened. The
 * four day-slot column groups come from CityStorage.columnName, so the schema matches the names
 * CityStorage writes as long as both use these constants.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeatherDbHelper extends SQLiteOpenHelper {
	/**
	 * Created on the first getInstance call and then kept, so the context from that first call is
	 * the one the helper holds.
	 */
	private static WeatherDbHelper instance;
	
	public static final String TABLE_WEATHER_INFOS = "table_weather_infos";
	public static final String COL_ID = "id";
	public static final String COL_CODE = "code";
	public static final String COL_NAME = "name";
	public static final String COL_NAME_EN = "name_en";
	public static final String COL_LANG = "lang";
	public static final String COL_UPDATE_TIME = "update_time";
	public static final String COL_CURRENT_TEMPERATURE = "cur_temp";
	public static final String COL_HIGHT_TEMPERATURE = "higt_temp";
	public static final String COL_LOW_TEMPERATURE = "low_temp";
	public static final String COL_STATE_DESCRIPTION = "state_description";
	public static final String COL_ICON = "icon";
	
	private WeatherDbHelper(Context context) {
		// Raising the version number would call the empty onUpgrade and leave an existing table as
		// it is.
		super(context, "weatherInfo.db", null, 1);
	}

    public static WeatherDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherDbHelper(context);
        }
        return instance;
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(TABLE_WEATHER_INFOS).append("(");
		// With AUTOINCREMENT, ids are not reused while sqlite_sequence keeps the highest one;
		// CityStorage.clearTable removes that entry so numbering restarts at 1.
		builder.append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append(COL_CODE).append(" VARCHAR,");
		builder.append(COL_NAME).append(" VARCHAR,");
		builder.append(COL_NAME_EN).append(" VARCHAR,");
		builder.append(COL_LANG).append(" VARCHAR,");
		builder.append(COL_UPDATE_TIME).append(" VARCHAR,");
		// Each pass adds one slot group, e.g. cur_temp through icon for slot 0 and cur_temp_f1
		// through icon_f1 for slot 1; the last icon column gets no trailing comma, so the closing
		// parenthesis follows.
		for (int i = 0; i <= 3; i++) {
			builder.append(CityStorage.columnName(COL_CURRENT_TEMPERATURE, i)).append(" VARCHAR,");
			builder.append(CityStorage.columnName(COL_HIGHT_TEMPERATURE, i)).append(" VARCHAR,");
			builder.append(CityStorage.columnName(COL_LOW_TEMPERATURE, i)).append(" VARCHAR,");
			builder.append(CityStorage.columnName(COL_STATE_DESCRIPTION, i)).append(" VARCHAR,");
			builder.append(CityStorage.columnName(COL_ICON, i));
			if (i == 3) {
				builder.append(" VARVHAR");
			} else {
				builder.append(" INTEGER,");
			}
		}
		builder.append(");");
		db.execSQL(builder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
