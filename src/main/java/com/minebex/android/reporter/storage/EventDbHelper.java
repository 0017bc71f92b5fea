/*
 * Opens the single SQLite database that EventStore reads and writes, holding one table named
 * event. getInstance keeps the first helper it creates, so later calls ignore their context.
 * onCreate builds the table from the quoted column constants, and onUpgrade drops and recreates
 * it, discarding every stored event.
 */
package com.minebex.android.reporter.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EventDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "valsaro_report.db";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteOpenHelper sInstance;


    private static final String EVENTID = "'_id'";
    private static final String EVENTTYPE = "'EVENTTYPE'";
    private static final String KV = "'KV'";
    private static final String LOCATION = "'LOC'";
    private static final String TIME = "'TM'";
    private static final String SEQ = "'SEQ'";

    private EventDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventDbHelper(context);
        }
        return sInstance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS '" + "event" + "'");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        StringBuilder subBuilder = new StringBuilder();

        subBuilder.append(EVENTID + " INTEGER PRIMARY KEY AUTOINCREMENT ,");
        subBuilder.append(EVENTTYPE + " TEXT,");
        subBuilder.append(KV + " TEXT,");
        subBuilder.append(LOCATION + " TEXT,");
        subBuilder.append(TIME + " INTEGER,");
        subBuilder.append(SEQ + " INTEGER");

        // The statement creates columns in the order _id, EVENTTYPE, KV, LOC, TM, SEQ;
        // EventStore.queryByLocation reads them by index 0 to 5, so reordering them here changes
        // what it reads.
        builder.append("CREATE TABLE ").append("").append("'").append("event").append("' (").append(subBuilder)
                .append(");");


        String string = builder.toString();
        db.execSQL(string);
    }
}
