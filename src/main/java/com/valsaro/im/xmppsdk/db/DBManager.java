/*
 * A single process-wide manager opens databases through DBHelper's per-name helper cache. Every
 * getInstance call points the shared instance at the name it is given. The name from the most
 * recent call therefore decides which database openDatabase and getDatabaseHelper use.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 */
public class DBManager {
    private static DBManager dBManager;
    private Context mContext = null;
    private String databaseName;

    private DBManager(Context context) {
        this.mContext = context;
    }

    public static DBManager getInstance(Context context,String dbName) {
        if (dBManager == null) {
            // Only the context from the first call is kept; contexts passed in later calls are
            // ignored.
            dBManager = new DBManager(context);
        }
        
        // Overwrites the target name on the shared instance on every call, even after the first.
        dBManager.databaseName = dbName;
        return dBManager;
    }

    /**
     * 关闭数据库
     *
     * @param SQLiteDatabase
     * @param Cursor
     */
    public void closeDatabase(SQLiteDatabase SQLiteDatabase, Cursor Cursor) {
        // Closes the database first and the cursor after it; either argument may be null.
        if (SQLiteDatabase != null) {
            SQLiteDatabase.close();
        }
        if (Cursor != null) {
            Cursor.close();
        }
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase() {
        return getDatabaseHelper().getReadableDatabase();
    }
    
    /**
     * 获取数据库帮助类
     */
    public SQLiteOpenHelper getDatabaseHelper() {
        return DBHelper.getInstance(mContext,databaseName);
    }

}
