package com.oblaren.launchersupport.ctie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblaren.launchersupport.base.ItemStore;

/**
 * Storage of the tiles (CTieItem) in ctie4.db, the tiles' counterpart of obj.ItemStore.
 */
public final class CTieDao extends SQLiteOpenHelper {
	private static final String TABLE = "ctie";

	private static CTieDao sInstance;

	private CTieDao(Context context) {
		super(context, "ctie4.db", null, 1);
	}

	private static synchronized SQLiteDatabase open(Context context) {
		if (sInstance == null)
			sInstance = new CTieDao(context.getApplicationContext());
		return sInstance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + "(_id INTEGER PRIMARY KEY, no INTEGER, col INTEGER, span_x INTEGER, span_y INTEGER, source TEXT, action TEXT, uri TEXT, pkg_name TEXT, title TEXT, description TEXT, icon_path TEXT, icon_res TEXT, image_name TEXT, soft_id INTEGER, download_url TEXT, recmd_serial TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	private static ContentValues toValues(CTieItem item) {
		ContentValues values = new ContentValues();
		values.put("no", item.no);
		values.put("col", item.col);
		values.put("span_x", item.spanX);
		values.put("span_y", item.spanY);
		values.put("source", item.source);
		values.put("action", item.action);
		values.put("uri", item.uri);
		values.put("pkg_name", item.pkgName);
		values.put("title", item.title);
		values.put("description", item.description);
		values.put("icon_path", item.iconPath);
		values.put("icon_res", item.iconRes);
		values.put("image_name", item.imageName);
		values.put("soft_id", item.softId);
		values.put("download_url", item.downloadUrl);
		values.put("recmd_serial", item.recmdSerial);
		return values;
	}

	/**
	 * Adds the stored tiles to store.folders, column by column in their order.
	 */
	public static void loadAll(Context context, ItemStore store) {
		Cursor c = open(context).query(TABLE, null, null, null, null, null, "col, no");
		try {
			while (c.moveToNext()) {
				CTieItem item = new CTieItem();
				item.id = c.getInt(c.getColumnIndex("_id"));
				item.no = c.getInt(c.getColumnIndex("no"));
				item.col = c.getInt(c.getColumnIndex("col"));
				item.spanX = c.getInt(c.getColumnIndex("span_x"));
				item.spanY = c.getInt(c.getColumnIndex("span_y"));
				item.source = c.getString(c.getColumnIndex("source"));
				item.action = c.getString(c.getColumnIndex("action"));
				item.uri = c.getString(c.getColumnIndex("uri"));
				item.pkgName = c.getString(c.getColumnIndex("pkg_name"));
				item.title = c.getString(c.getColumnIndex("title"));
				item.description = c.getString(c.getColumnIndex("description"));
				item.iconPath = c.getString(c.getColumnIndex("icon_path"));
				item.iconRes = c.getString(c.getColumnIndex("icon_res"));
				item.imageName = c.getString(c.getColumnIndex("image_name"));
				item.softId = c.getInt(c.getColumnIndex("soft_id"));
				item.downloadUrl = c.getString(c.getColumnIndex("download_url"));
				item.recmdSerial = c.getString(c.getColumnIndex("recmd_serial"));
				store.folders.add(item);
			}
		} finally {
			c.close();
		}
	}

	public static void insertItem(Context context, CTieItem item) {
		item.id = (int) open(context).insert(TABLE, null, toValues(item));
	}

	public static void updateItem(Context context, CTieItem item) {
		open(context).update(TABLE, toValues(item), "_id=?", new String[] { String.valueOf(item.id) });
	}

	public static void removeItem(Context context, CTieItem item) {
		open(context).delete(TABLE, "_id=?", new String[] { String.valueOf(item.id) });
	}

	public static void deleteAll(Context context) {
		open(context).delete(TABLE, null, null);
	}
}
