/*
 * Persists event records in the event table and returns them per location, and every public method
 * is synchronized on the store. insert gives each record a sequence number that survives restarts
 * through the "event_num" preference. queryByLocation and countByLocation serve EventReporter.send
 * and ReportEventTask, and deleteAll removes rows after a successful upload. Database errors are
 * swallowed, giving -1, an empty or partial list, 0, or no deletion.
 */
package com.minebex.android.reporter.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.minebex.android.reporter.bean.EventRecord;
import com.minebex.android.reporter.support.PreferenceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 仓库管理员，负责数据的存储和读出
 */
public final class EventStore {
    /**
     * Loaded lazily from the stored counter on this instance's first insert, then advanced in
     * memory.
     */
    private AtomicLong sequence;
    private SQLiteOpenHelper dbHelper;
    private SharedPreferences prefs;

    public EventStore(Context context) {
        dbHelper = EventDbHelper.getInstance(context);
        // The preferences object is shared through PreferenceHolder, so every store reads and
        // writes the same counter key.
        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = context.getSharedPreferences("reporter_data", 0);
        }
        prefs = PreferenceHolder.preferences;
    }

    /**
     * 向数据库中插入一条记录
     *
     * @param record
     * @return 记录的序号，失败时为-1
     */
    public synchronized long insert(EventRecord record) {
        long id;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // These keys differ in case from the created columns, which SQLite matches
            // case-insensitively.
            values.put("eventType", record.eventType);
            values.put("tm", record.tm);
            values.put("kv", record.kv);
            if (sequence == null) {
                sequence = new AtomicLong(prefs.getLong("event_num", 0));
            }
            // For example a stored counter of 41 gives seq 42; reaching Long.MAX_VALUE or a
            // non-positive value restarts the sequence at 1.
            long seq = sequence.incrementAndGet();
            if (seq == Long.MAX_VALUE || seq <= 0) {
                // 数字轮回
                seq = 1L;
                sequence = new AtomicLong(1L);
            }
            values.put("seq", seq);
            values.put("loc", record.location);
            // The counter is saved before the row is written, and the value returned is the
            // sequence number, not the SQLite row id.
            SharedPreferences.Editor editor = prefs.edit().putLong("event_num", seq);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
            db.insert("event", null, values);
            id = seq;
        } catch (Exception e) {
            id = -1;
        }
        return id;
    }

    /**
     * 取出符合location的所有埋点数据
     *
     * @param location
     * @return
     */
    public synchronized List<EventRecord> queryByLocation(String location) {
        List<EventRecord> events = new ArrayList<>();
        Cursor data = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The whole table is read and then filtered in Java by comparing each record's
            // location with the argument; null columns become 0 or "".
            data = db.query("event", null, null, null, null, null, null);
            if (data != null && data.getCount() != 0) {
                data.moveToFirst();
                do {
                    EventRecord event = new EventRecord(!data.isNull(0) ? data.getLong(0) : 0,
                            !data.isNull(1) ? data.getString(1) : "",
                            !data.isNull(2) ? data.getString(2) : "",
                            !data.isNull(3) ? data.getString(3) : "",
                            !data.isNull(4) ? data.getLong(4) : 0,
                            !data.isNull(5) ? data.getLong(5) : 0
                    );

                    if (location.equals(event.location)) {
                        events.add(event);
                    }
                } while (data.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (data != null) {
                data.close();
            }
        }
        return events;
    }

    /**
     * 统计指定location的埋点数量
     *
     * @param location
     * @return
     */
    public synchronized int countByLocation(String location) {
        Cursor data = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Counts rows whose LOC equals the argument; any exception during the query returns 0.
            String sql = "SELECT COUNT(0) FROM event where LOC=?";
            data = db.rawQuery(sql, new String[]{location});
            if (data != null && data.getCount() != 0) {
                data.moveToFirst();
                return data.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (data != null) {
                data.close();
            }
        }
        return 0;
    }

    /**
     * 删除一组埋点
     *
     * @param eventRecords
     */
    public synchronized void deleteAll(List<EventRecord> eventRecords) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (EventRecord record : eventRecords) {
                    // Rows are matched by each record's rowId, so a record with no matching row
                    // deletes nothing.
                    db.delete("event", "_id=?", new String[]{String.valueOf(record.rowId)});
                }
                db.setTransactionSuccessful();
            } finally {
                // If any delete throws, the transaction is still ended and rolled back.
                db.endTransaction();
            }
        } catch (Exception e) {
        }
    }
}
