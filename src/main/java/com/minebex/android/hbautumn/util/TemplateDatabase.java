package com.minebex.android.hbautumn.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 模版数据库工具类，使用 SQLite 对模版内容进行持久化存储与读取。
 */
public final class TemplateDatabase extends SQLiteOpenHelper {
    /** 数据库操作封装实例。 */
    private static TemplateDatabase instance;

    /**
     * 数据库版本更新时丢弃旧表并重新创建。
     * @param db 数据库实例
     * @param oldVersion 当前版本号
     * @param newVersion 目标版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading throws away every cached template; they must be saved again afterwards.
        db.execSQL("DROP TABLE IF EXISTS template");
        onCreate(db);
    }

    /**
     * 将模版 JSON 数据以指定 key 写入数据库，已存在时覆盖（CONFLICT_REPLACE）。
     * @param templateKey 模版唯一标识符
     * @param template 模版数据 JSON 对象
     * @return 插入的行 ID，失败返回 -1
     */
    public synchronized long save(String templateKey, JsonObject template) {
        long insertRowId = -1L;
        try {
            // Reads and writes go through the static instance, which the constructor sets.
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("template_key", templateKey);
            contentValues.put("template", template.toString());
            // template_key is UNIQUE, so CONFLICT_REPLACE removes the old row and inserts a new
            // one, giving it a new _id.
            insertRowId = db.insertWithOnConflict("template", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertRowId;
    }

    /**
     * 根据 key 从数据库读取并解析模版 JSON 数据。
     * @param templateKey 模版唯一标识符
     * @return 解析后的 JsonObject，未找到或解析失败时返回 null
     */
    public synchronized JsonObject load(String templateKey) {
        JsonObject jsonObject = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getReadableDatabase();
            cursor = db.query("template", new String[]{"template"}, "template_key=?", new String[]{templateKey}, null, null, null);
            if (cursor.moveToNext()) {
                // A stored NULL becomes "", which does not parse to an object; the exception is
                // caught and null is returned.
                String template = cursor.isNull(0) ? "" : cursor.getString(0);
                jsonObject = (new JsonParser()).parse(template).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonObject;
    }

    /**
     * 首次创建模版数据库时建表。
     * @param db 数据库实例
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS 'template' (" +
                        "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'template_key' TEXT UNIQUE,'template' TEXT);");
    }

    protected TemplateDatabase() {
        super(null, null, null, 1);
        instance = this;
    }
}
