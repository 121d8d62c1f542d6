/*
 * Creates and upgrades the SQLite database behind the item provider, which holds a single
 * favorites table whose columns mirror ItemInfo's fields plus extra ones such as drop_on and
 * extra_data. Version 3 is current.
 */
package com.oblaren.launchersupport.obj;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库的创建和升级管理类
 */
class ObjDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库名
     */
    private static final String DB_NAME = "obj4.db";

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 3;

    /**
     * 构造函数
     *
     * @param context 数据库上下文
     */
    ObjDbHelper(Context context) {
        // A null cursor factory uses SQLite's default cursors; the version constant triggers
        // onUpgrade when an older database file is opened.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 创建数据库
     *
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 基础数据库列表
        final String baseColumns = "_id INTEGER PRIMARY KEY, screen INTEGER, cell_x INTEGER, cell_y INTEGER, "
                + "span_x INTEGER, span_y INTEGER, parent_folder INTEGER, ";

        // 子类别列表
        final String subColumns = "type INTEGER, sub_type INTEGER, title TEXT, uri TEXT, "
                + "custom_label TEXT, be_searched INTEGER, drop_on INTEGER, tag TEXT, "
                + "be_external INTEGER, pkg_name TEXT, cls_name TEXT, ";

        // 额外数据字段
        final String extraColumns = "extra_data BLOB, description TEXT, recmd_serial TEXT, icon_path TEXT, "
                + "icon_res TEXT, soft_id INTEGER, download_url TEXT, pinyin_key TEXT);";

        // 创建数据库
        db.execSQL("CREATE TABLE favorites(" + baseColumns + subColumns + extraColumns);
    }

    /**
     * 升级数据库
     *
     * @param db 数据库引用
     * @param oldVersion 旧数据库版本
     * @param newVersion 新数据库版本
     */
    @Override
    public void
            onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 2 to 3 is migrated in place, by adding the pinyin_key column
        // that onCreate already includes, so fresh and upgraded tables match. Any other version
        // pair drops favorites and recreates it empty, losing all stored rows.
        if (oldVersion == 2) {

            // 2 -> 3 增加拼音搜索列
            if (newVersion == 3) {
                db.execSQL("ALTER TABLE favorites" + " ADD COLUMN " + "pinyin_key"
                        + " TEXT");
                return;
            }
        }

        // 数据库无法直接升级的情况，默认删除表并重建
        db.execSQL("DROP TABLE IF EXISTS favorites");
        onCreate(db);
    }
}
