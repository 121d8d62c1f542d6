/*
 * Stores weather records for cities in one SQLite table, building each statement as a string. A
 * row holds a city code, names, language, update time and four day slots of temperature, condition
 * text and icon. Slot 0 is the record itself and slots 1 to 3 are its forecasts, with column names
 * from columnName. The multi-step writes in saveInfo and replaceAll run under writeLock, and every
 * statement and query goes through execSql or queryCursor under readLock, which drop exceptions.
 * Row id 1 holds the current city: saveInfo with syncType 0 or 2 writes there, getCurrent reads
 * it, and fromCursor maps rows back into objects.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CityStorage {
	/**
	 * Held for each single statement in execSql and queryCursor and across a whole insertAll
	 * batch; Java monitors are reentrant, so the nested execSql calls inside insertAll take it
	 * again without blocking.
	 */
	private static Object readLock = new Object();
	/**
	 * Serializes the lookup-then-write sequences of saveInfo and replaceAll, so two writers cannot
	 * both see a code as missing and both insert it.
	 */
	private static Object writeLock = new Object();
	
	/**
	 * Overwrites the row whose code equals info.cityCode and leaves the code column as it is.
	 * Each row has four day slots: slot 0 comes from info itself, slots 1 to 3 from
	 * info.forecasts.
	 */
	private static void updateInfo(Context context, WeatherInfo info) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(WeatherDbHelper.TABLE_WEATHER_INFOS).append(" SET ");
		// Each text value passes through trimOrEmpty, so null is stored as '' and quotes are
		// doubled; fromCursor turns '' back into null.
		builder.append(WeatherDbHelper.COL_NAME).append("='").append(trimOrEmpty(info.locationName)).append("',");
		builder.append(WeatherDbHelper.COL_NAME_EN).append("='").append(trimOrEmpty(info.englishName)).append("',");
		builder.append(WeatherDbHelper.COL_LANG).append("='").append(trimOrEmpty(info.language)).append("',");
		builder.append(WeatherDbHelper.COL_UPDATE_TIME).append("='").append(trimOrEmpty(info.date)).append("',");
		WeatherInfo[] forcasts = info.forecasts;
		for (int i = 0; i <= 3; i++) {
			WeatherInfo forecast = null;
			if (i == 0) {
				forecast = info;
			} else {
				try {
					// A null forecasts array, or one with fewer than i entries, throws here and is
					// caught, leaving forecast null; e.g. with one forecast, slot 1 is filled and
					// slots 2 and 3 are cleared to '' with icon -1.
					forecast = forcasts[i - 1];
				} catch (Exception e) {
				}
			}
			String curTemp = "";
			String hightTemp = "";
			String lowTemp = "";
			String stateDescription = "";
			int icon = -1;
			if (forecast != null) {
				curTemp = trimOrEmpty(forecast.temperature);
				hightTemp = trimOrEmpty(forecast.highTemperature);
				lowTemp = trimOrEmpty(forecast.lowTemperature);
				stateDescription = trimOrEmpty(forecast.conditionText);
				icon = forecast.code;
			}
			// Slot 0 uses the bare column name and slot i appends "_f" and i, e.g. cur_temp_f2 for
			// slot 2.
			builder.append(columnName(WeatherDbHelper.COL_CURRENT_TEMPERATURE, i)).append("='").append(curTemp).append("',");
			builder.append(columnName(WeatherDbHelper.COL_HIGHT_TEMPERATURE, i)).append("='").append(hightTemp).append("',");
			builder.append(columnName(WeatherDbHelper.COL_LOW_TEMPERATURE, i)).append("='").append(lowTemp).append("',");
			builder.append(columnName(WeatherDbHelper.COL_STATE_DESCRIPTION, i)).append("='").append(stateDescription).append("',");
			builder.append(columnName(WeatherDbHelper.COL_ICON, i)).append("=").append(icon);
			// No comma after slot 3, so WHERE follows the last assignment directly.
			if (i != 3) {
				builder.append(",");
			}
		}
		// Matches by code; saveInfo calls this only after getByCode found a row, since an
		// unmatched UPDATE changes nothing.
		builder.append(" WHERE ").append(WeatherDbHelper.COL_CODE).append("='").append(escapeQuotes(info.cityCode)).append("';");
		execSql(context, builder.toString());
	}
	
	/**
	 * Ignores a null info. For syncType 0 or 2 the record becomes the current city in row 1; for
	 * any other value it overwrites the row with the same code or, if there is none, appends a new
	 * row.
	 */
	public static void saveInfo(Context context, WeatherInfo info, int syncType) {
		if (info == null) {
			return;
		}
		synchronized (CityStorage.writeLock) {
			switch (syncType) {
			case 0:
			case 2: {
				// the city is moved into row 1, which holds the current city
				int id = getIdByCode(context, info.cityCode);
				if (id == -1) {
					// Code not stored yet: row 1 is overwritten when it exists; otherwise a new
					// row is inserted, which gets id 1 only if the autoincrement counter is at its
					// start, as after clearTable.
					if (getById(context, 1) != null) {
						updateById(context, info, 1);
					} else {
						ArrayList<WeatherInfo> list = new ArrayList<WeatherInfo>();
						list.add(info);
						insertAll(context, list);
					}
				} else if (id != 1) {
					// The code sits in another row, which is deleted first so the code is not
					// stored twice before row 1 is overwritten; e.g. a city at id 3 moves into row
					// 1 and replaces the previous current city there.
					deleteById(context, id);
					updateById(context, info, 1);
				} else {
					// Already the current city, so row 1 is refreshed in place.
					updateById(context, info, 1);
				}
				break;
			}
			default: {
				WeatherInfo tmp = getByCode(context, info.cityCode);
				if (tmp != null) {
					updateInfo(context, info);
				} else {
					ArrayList<WeatherInfo> list = new ArrayList<WeatherInfo>();
					list.add(info);
					insertAll(context, list);
				}
				break;
			}
			}
		}
	}
	
	/**
	 * Returns null if opening the database or the query throws; callers then hit a
	 * NullPointerException on moveToFirst inside their own try and fall back to their not-found
	 * value. The caller owns the returned cursor and must close it.
	 */
	private static Cursor queryCursor(Context context, String sql) {
		Cursor cursor = null;
		synchronized (CityStorage.readLock) {
			try {
				// The writable handle is opened even for reads; the first open runs
				// WeatherDbHelper.onCreate to build the table.
				SQLiteDatabase db = WeatherDbHelper.getInstance(context).getWritableDatabase();
				cursor = db.rawQuery(sql, null);
			} catch (Exception e) {
			}
		}
		return cursor;
	}
	
	/**
	 * Any failure is swallowed, so callers cannot tell whether the statement ran.
	 */
	private static void execSql(Context context, String sql) {
		synchronized (CityStorage.readLock) {
			try {
				SQLiteDatabase db = WeatherDbHelper.getInstance(context).getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
			}
		}
	}
	
	private static void clearTable(Context context, String table) {
		execSql(context, "DELETE FROM " + table + ";");
		// Removing the table's sqlite_sequence entry resets the AUTOINCREMENT counter, so the next
		// inserted row gets id 1, the id getCurrent reads.
		execSql(context, "DELETE FROM sqlite_sequence WHERE NAME='" + table + "';");
	}
	
	private static Cursor queryByCode(Context context, String code) {
		return queryCursor(context, "SELECT * FROM " + WeatherDbHelper.TABLE_WEATHER_INFOS + " WHERE " + WeatherDbHelper.COL_CODE + "='"+ escapeQuotes(code) +"';");
	}
	
	private static Cursor queryIdByCode(Context context, String code) {
		return queryCursor(context, "SELECT id FROM " + WeatherDbHelper.TABLE_WEATHER_INFOS + " WHERE " + WeatherDbHelper.COL_CODE + "='"+ escapeQuotes(code) +"';");
	}
	
	/**
	 * Returns the id of the first row with this code, or -1 for a null code, no match or a failed
	 * query; AUTOINCREMENT ids start at 1, so -1 never matches a real row.
	 */
	public static int getIdByCode(Context context, String code) {
		Cursor cursor = null;
		try {
			if (code != null) {
				cursor = queryIdByCode(context, code);
				if (cursor.moveToFirst()) {
					return cursor.getInt(cursor.getColumnIndex(WeatherDbHelper.COL_ID));
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first row with this code as a WeatherInfo, or null when none matches or the
	 * query fails.
	 */
	public static WeatherInfo getByCode(Context context, String code) {
		Cursor c = null;
		try {
			c = queryByCode(context, code);
			if (c.moveToFirst()) {
				return fromCursor(c);
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	
	/**
	 * Works like updateInfo but also rewrites the code column and selects the row by id, which
	 * lets saveInfo move any city into row 1; an id with no row changes nothing.
	 */
	private static void updateById(Context context, WeatherInfo info, int id) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append(WeatherDbHelper.TABLE_WEATHER_INFOS).append(" SET ");
		builder.append(WeatherDbHelper.COL_CODE).append("='").append(trimOrEmpty(info.cityCode)).append("',");
		builder.append(WeatherDbHelper.COL_NAME).append("='").append(trimOrEmpty(info.locationName)).append("',");
		builder.append(WeatherDbHelper.COL_NAME_EN).append("='").append(trimOrEmpty(info.englishName)).append("',");
		builder.append(WeatherDbHelper.COL_LANG).append("='").append(trimOrEmpty(info.language)).append("',");
		builder.append(WeatherDbHelper.COL_UPDATE_TIME).append("='").append(trimOrEmpty(info.date)).append("',");
		WeatherInfo[] forcasts = info.forecasts;
		for (int i = 0; i <= 3; i++) {
			WeatherInfo forecast = null;
			if (i == 0) {
				forecast = info;
			} else {
				try {
					// As in updateInfo, missing forecasts leave slots 1 to 3 cleared.
					forecast = forcasts[i - 1];
				} catch (Exception e) {
				}
			}
			String curTemp = "";
			String hightTemp = "";
			String lowTemp = "";
			String stateDescription = "";
			int icon = -1;
			if (forecast != null) {
				curTemp = trimOrEmpty(forecast.temperature);
				hightTemp = trimOrEmpty(forecast.highTemperature);
				lowTemp = trimOrEmpty(forecast.lowTemperature);
				stateDescription = trimOrEmpty(forecast.conditionText);
				icon = forecast.code;
			}
			builder.append(columnName(WeatherDbHelper.COL_CURRENT_TEMPERATURE, i)).append("='").append(curTemp).append("',");
			builder.append(columnName(WeatherDbHelper.COL_HIGHT_TEMPERATURE, i)).append("='").append(hightTemp).append("',");
			builder.append(columnName(WeatherDbHelper.COL_LOW_TEMPERATURE, i)).append("='").append(lowTemp).append("',");
			builder.append(columnName(WeatherDbHelper.COL_STATE_DESCRIPTION, i)).append("='").append(stateDescription).append("',");
			builder.append(columnName(WeatherDbHelper.COL_ICON, i)).append("=").append(icon);
			if (i != 3) {
				builder.append(",");
			}
		}
		builder.append(" WHERE ").append(WeatherDbHelper.COL_ID).append("=").append(id).append(";");
		execSql(context, builder.toString());
	}
	
	private static Cursor queryAll(Context context) {
		return queryCursor(context, "SELECT * FROM " + WeatherDbHelper.TABLE_WEATHER_INFOS + ";");
	}
	
	/**
	 * The current city is the row with id 1, filled by saveInfo with syncType 0 or 2 and by the
	 * first inserted entry of replaceAll.
	 */
	public static WeatherInfo getCurrent(Context context) {
		return getById(context, 1);
	}
	
	/**
	 * Does nothing for a null list; otherwise clears it first and appends one record per row in
	 * the order SQLite returns them, since the query has no ORDER BY. A failure partway through
	 * keeps the rows read so far.
	 */
	public static void loadAll(Context context, ArrayList<WeatherInfo> output) {
		if (output == null) {
			return;
		}
		output.clear();
		Cursor c = null;
		try {
			c = queryAll(context);
			while (c.moveToNext()) {
				output.add(fromCursor(c));
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * Trims, then doubles quotes for an SQL literal, and null becomes ''; e.g. " Land's End "
	 * gives Land''s End.
	 */
	private static String trimOrEmpty(String str) {
		return str != null ? escapeQuotes(str.trim()) : "";
	}
	
	// Doubles single quotes so the value can sit inside an SQL string literal.
	private static String escapeQuotes(String str) {
		return str != null ? str.replace("'", "''") : null;
	}
	
	/**
	 * Maps null, empty and whitespace-only text to null; other text is returned untrimmed.
	 */
	private static String emptyToNull(String str) {
		return str == null || str.trim().equals("") ? null : str;
	}
	
	/**
	 * Reads the cursor's current row. forecasts is always a new array of three entries for slots 1
	 * to 3, so a record saved with fewer forecasts comes back with entries whose text fields are
	 * null and whose icon is -1.
	 */
	private static WeatherInfo fromCursor(Cursor c) {
		WeatherInfo info = new WeatherInfo();
		info.cityCode = emptyToNull(c.getString(c.getColumnIndex(WeatherDbHelper.COL_CODE)));
		info.locationName = emptyToNull(c.getString(c.getColumnIndex(WeatherDbHelper.COL_NAME)));
		info.englishName = emptyToNull(c.getString(c.getColumnIndex(WeatherDbHelper.COL_NAME_EN)));
		info.language = emptyToNull(c.getString(c.getColumnIndex(WeatherDbHelper.COL_LANG)));
		info.date = emptyToNull(c.getString(c.getColumnIndex(WeatherDbHelper.COL_UPDATE_TIME)));
		WeatherInfo[] forecasts = new WeatherInfo[3];
		for (int i = 0; i <= 3; i++) {
			if (i == 0) {
				info.temperature = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_CURRENT_TEMPERATURE, i))));
				info.highTemperature = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_HIGHT_TEMPERATURE, i))));
				info.lowTemperature = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_LOW_TEMPERATURE, i))));
				info.conditionText = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_STATE_DESCRIPTION, i))));
				info.code = c.getInt(c.getColumnIndex(columnName(WeatherDbHelper.COL_ICON, i)));
			} else {
				WeatherInfo forecast = new WeatherInfo();
				forecast.temperature = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_CURRENT_TEMPERATURE, i))));
				forecast.highTemperature = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_HIGHT_TEMPERATURE, i))));
				forecast.lowTemperature = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_LOW_TEMPERATURE, i))));
				forecast.conditionText = emptyToNull(c.getString(c.getColumnIndex(columnName(WeatherDbHelper.COL_STATE_DESCRIPTION, i))));
				forecast.code = c.getInt(c.getColumnIndex(columnName(WeatherDbHelper.COL_ICON, i)));
				forecasts[i - 1] = forecast;
			}
		}
		info.forecasts = forecasts;
		return info;
	}
	
	/**
	 * Issues one INSERT per entry, skipping null entries, while holding readLock for the whole
	 * batch. The column list and the value list are both built in slot order 0 to 3 and must stay
	 * aligned with updateInfo and with the schema in WeatherDbHelper.onCreate. The list itself
	 * must not be null.
	 */
	private static void insertAll(Context context, ArrayList<WeatherInfo> list) {
		synchronized (CityStorage.readLock) {
			for (int idx = 0, size = list.size(); idx < size; idx++) {
				WeatherInfo info = list.get(idx);
				if (info == null) {
					continue;
				}
				StringBuilder builder = new StringBuilder();
				builder.append("INSERT INTO ").append(WeatherDbHelper.TABLE_WEATHER_INFOS).append(" (");
				builder.append(WeatherDbHelper.COL_CODE).append(",");
				builder.append(WeatherDbHelper.COL_NAME).append(",");
				builder.append(WeatherDbHelper.COL_NAME_EN).append(",");
				builder.append(WeatherDbHelper.COL_LANG).append(",");
				builder.append(WeatherDbHelper.COL_UPDATE_TIME).append(",");
				for (int j = 0; j <= 3; j++) {
					builder.append(columnName(WeatherDbHelper.COL_CURRENT_TEMPERATURE, j)).append(",");
					builder.append(columnName(WeatherDbHelper.COL_HIGHT_TEMPERATURE, j)).append(",");
					builder.append(columnName(WeatherDbHelper.COL_LOW_TEMPERATURE, j)).append(",");
					builder.append(columnName(WeatherDbHelper.COL_STATE_DESCRIPTION, j)).append(",");
					builder.append(columnName(WeatherDbHelper.COL_ICON, j));
					if (j != 3) {
						builder.append(",");
					}
				}
				builder.append(") VALUES ");
				builder.append("('").append(trimOrEmpty(info.cityCode)).append("',");
				builder.append("'").append(trimOrEmpty(info.locationName)).append("',");
				builder.append("'").append(trimOrEmpty(info.englishName)).append("',");
				builder.append("'").append(trimOrEmpty(info.language)).append("',");
				builder.append("'").append(trimOrEmpty(info.date)).append("',");
				WeatherInfo[] forecasts = info.forecasts;
				for (int i = 0; i <= 3; i++) {
					if (i == 0) {
						builder.append("'").append(trimOrEmpty(info.temperature)).append("',");
						builder.append("'").append(trimOrEmpty(info.highTemperature)).append("',");
						builder.append("'").append(trimOrEmpty(info.lowTemperature)).append("',");
						builder.append("'").append(trimOrEmpty(info.conditionText)).append("',");
						// Slot 0 writes info.code as it is; only missing forecast slots get the -1
						// icon.
						builder.append(info.code).append(",");
					} else {
						WeatherInfo forecast = null;
						String temp = "";
						String temp_max= "";
						String temp_min= "";
						String desc = "";
						int icon = -1;
						try {
							// As in updateInfo, a null or short forecasts array is caught and the
							// slot is stored empty.
							forecast = forecasts[i - 1];
						} catch (Exception e) {
						}
						if (forecast != null) {
							temp = trimOrEmpty(forecast.temperature);
							temp_max= trimOrEmpty(forecast.highTemperature);
							temp_min= trimOrEmpty(forecast.lowTemperature);
							desc = trimOrEmpty(forecast.conditionText);
							icon = forecast.code;
						}
						builder.append("'").append(temp).append("',");
						builder.append("'").append(temp_max).append("',");
						builder.append("'").append(temp_min).append("',");
						builder.append("'").append(desc).append("',");
						builder.append(icon);
						if (i != 3) {
							builder.append(",");
						}
					}
				}
				builder.append(");");
				execSql(context, builder.toString());
			}
		}
	}
	
	/**
	 * Clears the table together with its id counter, then inserts data in list order under
	 * writeLock, so the first non-null entry becomes row 1, the current city. data must not be
	 * null.
	 */
	public static void replaceAll(Context context, ArrayList<WeatherInfo> data) {
		synchronized (CityStorage.writeLock) {
			clearTable(context, WeatherDbHelper.TABLE_WEATHER_INFOS);
			insertAll(context, data);
		}
	}
	
	/**
	 * Day 0 maps to the bare prefix and any other value appends "_f" and the number, e.g.
	 * columnName("icon", 3) gives icon_f3; WeatherDbHelper builds the schema with this same
	 * method, so both use the same names.
	 */
	public static String columnName(String prefix, int dayOfPast) {
		return dayOfPast != 0 ? prefix + "_f" + dayOfPast : prefix;
	}
	
	private static Cursor queryById(Context context, int id) {
		return queryCursor(context, "SELECT * FROM " + WeatherDbHelper.TABLE_WEATHER_INFOS + " WHERE " + WeatherDbHelper.COL_ID + "=" + id + ";");
	}
	
	private static void deleteById(Context context, int id) {
		execSql(context, "DELETE FROM " + WeatherDbHelper.TABLE_WEATHER_INFOS + " WHERE " + WeatherDbHelper.COL_ID + "=" + id + ";");
	}
	
	private static Cursor queryCodeById(Context context, int id) {
		return queryCursor(context, "SELECT " + WeatherDbHelper.COL_CODE + " FROM " + WeatherDbHelper.TABLE_WEATHER_INFOS + " WHERE " + WeatherDbHelper.COL_ID + "=" + id + ";");
	}
	
	/**
	 * Returns the row with this id as a WeatherInfo, or null when it is missing or the query
	 * fails.
	 */
	public static WeatherInfo getById(Context context, int id) {
		Cursor c = null;
		try {
			c = queryById(context, id);
			if (c.moveToFirst()) {
				return fromCursor(c);
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	
	/**
	 * Returns the raw code text without emptyToNull, so a row stored with a null code yields ""
	 * here rather than null; null means no row or a failed query.
	 */
	public static String getCodeById(Context context, int id) {
		Cursor c = null;
		try {
			c = queryCodeById(context, id);
			if (c.moveToFirst()) {
				return c.getString(c.getColumnIndex(WeatherDbHelper.COL_CODE));
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
