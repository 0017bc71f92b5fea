package com.valsaro.minebex.rtlog.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsaro.minebex.MinebexApp;

/**
 * Holds the one database behind EventDao: the event table and the history of failed reports.
 */
public final class DatabaseManager {

    /**
     * Created lazily with the application context, so no Activity is held.
     */
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;

    private DatabaseManager(Context context) {
        // Version 1 of "rtlog.db"; onCreate runs only when the file does not exist yet.
        helper = new SQLiteOpenHelper(context, "rtlog.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column order matters: EventDao reads rows by position.
                db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_Type TEXT, ad_track TEXT, ts TEXT)");
                // AUTOINCREMENT keeps row ids from being reused after deletes.
                db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so threads racing on first use share one helper and one database.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(MinebexApp.getApplication());
        }
        return instance;
    }

    public SQLiteOpenHelper getSQLiteOpenHelper() {
        return helper;
    }
}
