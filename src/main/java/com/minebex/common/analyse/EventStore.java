/*
 * Keeps a SQLite-backed queue of pending events. insertEvent appends a row with a fresh sequence
 * number, queryEvents reads every row, countEvents sizes the backlog, and deleteEvents removes
 * rows after upload. Every public method is synchronized on the store, so one store's calls never
 * overlap. Each method swallows exceptions and returns -1, an empty or partial list, or 0 instead.
 */
package com.minebex.common.analyse;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minebex.common.analyse.bean.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class EventStore {

    /**
     * Loaded from the "event_num" preference on the first insert and saved after every increment,
     * so numbering continues across restarts.
     */
    private AtomicLong seqCounter;
    private SQLiteOpenHelper dbHelper;
    private SharedPreferences prefs;

    public EventStore(Context context) {
        this.dbHelper = EventDbHelper.getInstance(context);
        this.prefs = PrefsHelper.getPrefs(context);
    }

    public synchronized final long insertEvent(Event event) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("eventType", event.getEventType());
            values.put("tm", event.getTm());
            values.put("kv", event.getKv());
            if (seqCounter == null) {
                seqCounter = new AtomicLong(prefs.getLong("event_num", 0));
            }
            long seq = seqCounter.incrementAndGet();
            // Wraps to 1 when the increment reaches Long.MAX_VALUE or a non-positive value; a
            // stored event_num of 41 gives seq 42.
            if (seq == Long.MAX_VALUE || seq <= 0) {
                seq = 1L;
                seqCounter = new AtomicLong(seq);
            }
            values.put("seq", seq);
            values.put("loc", event.getLocation());
            // The counter is saved before the row is inserted, so an insert that fails still uses
            // up its number.
            PrefsHelper.applyEditor(prefs.edit().putLong("event_num", seq));
            database.insert("event", null, values);
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so only
            // an exception makes this method return -1.
            return seq;
        } catch (Exception e) {
        }
        return -1L;
    }

    public synchronized final List<Event> queryEvents() {
        Cursor cursor = null;
        List<Event> events = new ArrayList<>();
        // A failure partway through the read returns the events read so far.
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Without a projection, columns come back in table order (_id, EVENTTYPE, KV, LOC, TM,
            // SEQ), which the constructor arguments below read by index.
            cursor = db.query("event", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return events;
            }
            cursor.moveToFirst();

            do {
                // NULL columns become 0 or an empty string.
                Event event = new Event(
                        cursor.isNull(0) ? 0L : cursor.getLong(0),
                        cursor.isNull(1) ? "" : cursor.getString(1),
                        cursor.isNull(2) ? "" : cursor.getString(2),
                        cursor.isNull(3) ? "" : cursor.getString(3),
                        cursor.isNull(4) ? 0L : cursor.getLong(4),
                        cursor.isNull(5) ? 0L : cursor.getLong(5)
                );
                events.add(event);
            } while (cursor.moveToNext());

        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    public synchronized final int countEvents() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Returns 0 when the query fails or returns no row.
            cursor = db.rawQuery("SELECT COUNT(0) FROM " + "event", null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public synchronized final void deleteEvents(List<Event> events) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // All deletes share one transaction; if any delete throws, endTransaction rolls back
            // the whole batch and the error is ignored.
            database.beginTransaction();
            try {
                for (Event event : events) {
                    database.delete("event", "_id=?", new String[]{String.valueOf(event.getId())});
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception ignored) {
        }
    }

}
