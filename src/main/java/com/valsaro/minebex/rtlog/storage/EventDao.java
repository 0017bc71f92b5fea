/*
 * Stores tracked events and history strings in the local SQLite tables event and history, and
 * reads or deletes them by row id. Every method is synchronized on the instance, so calls through
 * one EventDao run one at a time. The helper comes from DatabaseManager when the package-private
 * constructor runs, so that manager must be ready first. Reads return whole tables; callers then
 * pass the returned objects back for deletion, which matches on their ids.
 */
package com.valsaro.minebex.rtlog.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.History;

import java.util.ArrayList;
import java.util.List;

public final class EventDao {
  private SQLiteOpenHelper dbHelper;

  EventDao() {
    dbHelper = DatabaseManager.getInstance().getSQLiteOpenHelper();
  }

  /**
   * 存储event到本地
   */
  public synchronized long insertEvent(Event event) {
    // Stays -1 if anything throws; db.insert itself also returns -1 on failure, otherwise the new
    // row id.
    long res = -1;
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put("event_Type", event.getEventType());
      cv.put("ad_track", event.getAdTrack());
      cv.put("ts", event.getTs());
      res = db.insert("event", null/*nullColumnHack*/, cv);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  public synchronized long insertHistory(String data) {
    long res = -1;
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put("content", data);
      res = db.insert("history", null/*nullColumnHack*/, cv);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * 列出所有存储的event
   */
  public synchronized List<Event> queryEvents() {
    List<Event> events = new ArrayList<>();
    Cursor cursor = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      cursor = db.query("event", null, null, null, null, null, null);
      // A null or empty result returns the empty list; the finally block still closes the cursor.
      if (cursor == null || cursor.getCount() == 0) {
        return events;
      }
      cursor.moveToFirst();

      do {
        int i = 0;
        // Reads columns by position in the order id, event type, ad track, timestamp; each ++i
        // moves one column because Java evaluates arguments left to right. A null id becomes 0 and
        // null strings become "".
        Event event = new Event(cursor.isNull(i)?0:cursor.getLong(i), cursor.isNull(++i)?"":cursor.getString(i), cursor.isNull(++i)?"":cursor.getString(i), cursor.isNull(++i)?"":cursor.getString(i));
        events.add(event);
      } while (cursor.moveToNext());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // If a row fails to read, the rows read before it are still returned.
    return events;
  }

  public synchronized List<History> queryHistory() {
    List<History> events = new ArrayList<>();
    Cursor cursor = null;
    try {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      cursor = db.query("history", null, null, null, null, null, null);
      if (cursor == null || cursor.getCount() == 0) {
        return events;
      }
      cursor.moveToFirst();

      do {
        int i = 0;
        // Same positional read: column 0 as the id, column 1 as the content.
        History event = new History(cursor.isNull(i) ? 0 : cursor.getLong(i), cursor.isNull(++i) ? "" : cursor.getString(i));
        events.add(event);
      } while (cursor.moveToNext());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return events;
  }

  /**
   * 删除指定的事件列表
   */
  public synchronized void deleteEvents(List<Event> events) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // All deletes share one transaction: if any throws, setTransactionSuccessful is skipped and
    // endTransaction rolls every delete back.
    db.beginTransaction();
    try {
      for (Event event : events) {
        db.delete("event", "_id=?",
            new String[] {String.valueOf(event.getId())});
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  public synchronized void deleteHistory(History event) {
    try {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      db.delete("history", "_id=?",
          new String[] {String.valueOf(event.getId())});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
