/*
 * Static helpers that store text and byte values keyed by a uri tag, going through the content
 * provider's CONTENT_URI. Each put looks the tag up with findRow, then updates that row by id or
 * inserts a new one. Every failure, including a missing resolver or an exception, is swallowed and
 * turns into -1, null or false, so callers cannot tell "absent" from "failed".
 */
package com.oblaren.gfc.GBAccount.DataProvider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

public final class DataStore {

	/**
	 * Get string value from database.
	 */
	public static String getValue(Context context, String uriTag) {
		// Null both when no row matches and when the row has no text value.
		DataRow row = findRow(context, uriTag);
		return null != row ? row.value : null;
	}
	
	/**
	 * Get bytes value from database.
	 */
	public static byte[] getBytes(Context context, String uriTag) {
		DataRow row = findRow(context, uriTag);
		return null != row ? row.extraData : null;
	}
	
	public static void putValue(Context context, String uriTag, String value) {
		DataRow row = findRow(context, uriTag);
		// An existing row keeps its stored bytes, because update only writes extra_data when it is
		// non-null.
		if (null != row) {
			row.value = value;
			update(context, row);
		} else {
			row = new DataRow(uriTag, value);
			insert(context, row);
		}
	}
	
	public static void putBytes(Context context, String uriTag, byte[] value) {
		DataRow row = findRow(context, uriTag);
		// With a null value the row's extra_data is left out of the update, so the bytes already
		// stored stay as they were.
		if (null != row) {
			row.extraData = value;
			update(context, row);
		} else {
			row = new DataRow(uriTag, value);
			insert(context, row);
		}
	}
	
	/**
	 * Delete data by URI TAG.
	 */
	public static void delete(Context context, String uriTag) {
		int id = findId(context, uriTag);
		if (-1 != id) {
			deleteById(context, id);
		}
	}
	
	/**
	 * Find data id by URI TAG.
	 * 
	 * @return the id, -1 if do not find any matches
	 */
	public static final int findId(Context context, String uriTag) {
		int ret = -1;
		Cursor c = null;
		try {
			ContentResolver cp = context.getContentResolver();
			if (null == cp) {
				return ret;
			}
			// sqlEscapeString quotes the tag for the literal where clause, e.g. a'b becomes
			// 'a''b'.
			String where = "uri" + "=" + DatabaseUtils.sqlEscapeString(uriTag);
			c = cp.query(GBAccountDataProvider.CONTENT_URI, null, where,
					null, null);
			// Only the first matching row is used if several share a tag.
			if (null == c || !c.moveToFirst()) {
				return ret;
			}
			// A missing _id column throws; the catch turns that into -1.
			ret = c.getInt(c.getColumnIndexOrThrow("_id"));
		} catch (Exception e) {
			// do nothing
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return ret;
	}
	
	public static final void deleteById(Context context, int id) {
		try {
			ContentResolver cp = context.getContentResolver();
			if (null == cp) {
				return;
			}
			// The id is an int, so it can go into the clause without quoting.
			String where = "_id" + "=" + id;
			cp.delete(GBAccountDataProvider.CONTENT_URI, where, null);
		} catch (Exception e) {
			// do nothing
		}
	}
	
	public static final boolean insert(Context context, DataRow row) {
		try {
			ContentResolver cp = context.getContentResolver();
			if (null == cp) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("uri", row.uri);
			values.put("value", row.value);
			if (null != row.extraData) {
				values.put("extra_data", row.extraData);
			}
			Uri uri = cp.insert(GBAccountDataProvider.CONTENT_URI, values);
			if (null != uri) {
				row.id = Integer.parseInt(uri.getPathSegments().get(0));
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// do nothing
		}
		return false;
	}
	
	public static final boolean update(Context context, DataRow row) {
		try {
			ContentResolver cp = context.getContentResolver();
			if (null == cp)
				return false;
			ContentValues values = new ContentValues();
			values.put("uri", row.uri);
			values.put("value", row.value);
			if (null != row.extraData) {
				values.put("extra_data", row.extraData);
			}
			// Matches on id, so the row must carry an id from findRow or a successful insert.
			String where = "_id" + "=" + row.id;
			// True only when the provider reports at least one changed row.
			if (0 < cp.update(GBAccountDataProvider.CONTENT_URI, values, where,
					null))
				return true;
			else
				return false;
		} catch (Exception e) {
			// do nothing
		}
		return false;
	}
	
	public static final DataRow findRow(Context context, String uriTag) {
		DataRow row = null;
		Cursor c = null;
		try {
			ContentResolver cp = context.getContentResolver();
			if (null == cp) {
				return row;
			}
			String where = "uri" + "=" + DatabaseUtils.sqlEscapeString(uriTag);
			c = cp.query(GBAccountDataProvider.CONTENT_URI, null, where,
					null, null);
			if (null == c || !c.moveToFirst()) {
				return row;
			}
			row = fromCursor(c);
		} catch (Exception e) {
			// do nothing
		} finally {
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return row;
	}
	
	/**
	 * Columns are looked up by name, so this follows the table layout from DatabaseHelper.
	 */
	private static DataRow fromCursor(Cursor c) {
		DataRow row = new DataRow();

		row.id = c.getInt(c.getColumnIndex("_id"));
		row.uri = c.getString(c.getColumnIndex("uri"));
		row.value = c.getString(c.getColumnIndex("value"));
		row.extraData = c.getBlob(c.getColumnIndex("extra_data"));
		
		return row;
	}
	
}
