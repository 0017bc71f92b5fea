/*
 * Opens the local database that holds queued analytics events and defines its single event table.
 * getInstance keeps one helper per process, built from the first context passed. The schema is at
 * version 2. Any version change drops the table, so stored events are discarded on upgrade.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EventDbHelper extends SQLiteOpenHelper {

    private static SQLiteOpenHelper instance;

    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EventDbHelper(context);
        }
        return instance;
    }

    private EventDbHelper(Context context) {
        super(context, "analyse_valsaro.db", null, 2);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS 'event'");
        onCreate(database);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("");
        // _id is the row key that deleteEvents uses; SEQ holds the persistent sequence number from
        // EventStore.
        sb.append("'event' (")
                .append("'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("'EVENTTYPE' TEXT,")
                .append("'KV' TEXT,")
                .append("'LOC' TEXT,")
                .append("'TM' INTEGER,")
                .append("'SEQ' INTEGER")
                .append(");");
        database.execSQL(sb.toString());
    }
}
