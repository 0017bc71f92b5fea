/*
 * Keeps a record of which items the user has added to the device calendar, mapping each item's
 * getMD5ByParam value to the event id the calendar provider returned. The record is JSON, stored
 * encrypted under "CALENDAR_REMIND" in the "calender_reminder" preferences file, and loaded once
 * when the class initialises. addCalendarRemind inserts an event and its alarm and records the id.
 * getRemindedFlags checks each recorded id against the provider and drops entries whose event is
 * gone. deleteCalendarRemind forgets the id and deletes the event; every change to the map is
 * written back straight away.
 */
package com.valsaro.minebex.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.model.calendar.CalendarRemindItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public final class CalendarRemindUtil {

	/**
	 * Item MD5 to calendar event id; every call in this class reads and changes this one static
	 * map.
	 */
	private static final HashMap<String, Integer> remindIdMap = new HashMap<String, Integer>();

	static {
		// 将旧的存储位置迁移到独立的 SharedPreferences 文件
		String oldJsonString = PreferenceUtils.getEncryptedStringOrDefault(MinebexApp.getApplication(), "CALENDAR_REMIND", "");
		// The migration runs before the load below, so a value left in the old default store is
		// moved to the named file, removed from the old one, and then read back from its new
		// place.
		if (!TextUtils.isEmpty(oldJsonString)) {
			NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "calender_reminder", "CALENDAR_REMIND", oldJsonString);
			PreferenceUtils.removePreference(MinebexApp.getApplication(), "CALENDAR_REMIND");
		}

		String jsonString = NamedPreferenceUtils.getEncryptedStringOrDefault(MinebexApp.getApplication(), "calender_reminder", "CALENDAR_REMIND", "");
		if (!TextUtils.isEmpty(jsonString)) {
			// If the JSON fails to parse, the map stays empty, so every item reads as not
			// reminded.
			try {
				HashMap<String, Integer> hashMap =
					JsonUtils.fromJson2(jsonString, new TypeToken<HashMap<String, Integer>>() {}.getType());
				remindIdMap.clear();
				remindIdMap.putAll(hashMap);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 检查本地是否有提醒记录
	 */
	public static boolean[] getRemindedFlags(Context context, List<CalendarRemindItem> items) {
		if (context == null || items == null || items.isEmpty()) {
			return null;
		}

		// Holds one flag per item in list order, so result[i] always belongs to items.get(i); a
		// null item gets false.
		List<Boolean> flags = new ArrayList<Boolean>();
		boolean removeFlag = false;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) == null) {
				flags.add(false);
				continue;
			}

			String md5 = items.get(i).getMD5ByParam();
			boolean remindFlag = remindIdMap.containsKey(md5);
			// A recorded id whose event the provider no longer has, for example one deleted in the
			// calendar app, counts as not reminded and is removed from the map.
			if (remindFlag && !isCalendarEventExists(context, remindIdMap.get(md5))) {
				remindFlag = false;
				remindIdMap.remove(md5);
				removeFlag = true;
			}
			flags.add(remindFlag);
		}

		boolean[] result = new boolean[flags.size()];
		for (int i = 0; i < flags.size(); i++) {
			result[i] = flags.get(i);
		}

		// The map is saved only when at least one entry was dropped above.
		if (removeFlag) {
			Gson gson = new Gson();
			String jsonString = gson.toJson(remindIdMap);
			NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "calender_reminder", "CALENDAR_REMIND",
				jsonString);
		}
		return result;
	}

	/**
	 * Adds the item to the device's first calendar as an event with its alarm, and keeps the event's
	 * id under the item's MD5. Times are in seconds.
	 */
	public static boolean addCalendarRemind(Context context, CalendarRemindItem item) {
		Cursor cursor = null;
		try {
			// The event goes into whichever calendar is the first row the provider returns; with
			// no calendar at all the method returns false.
			cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), new String[] {"_id"}, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return false;
			}
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, cursor.getLong(0));
			event.put(CalendarContract.Events.TITLE, item.mTitle);
			event.put(CalendarContract.Events.DESCRIPTION, item.mDesc);
			// Item times are in seconds and the provider expects milliseconds, so 3600 becomes
			// 3600000.
			event.put(CalendarContract.Events.DTSTART, item.mGmtStartTime * 1000);
			event.put(CalendarContract.Events.DTEND, item.mGmtEndTime * 1000);
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			long id = ContentUris.parseId(context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event));
			ContentValues reminder = new ContentValues();
			reminder.put(CalendarContract.Reminders.EVENT_ID, id);
			// The alarm lead time in minutes is the start time minus the alarm time; an alarm 1800
			// seconds before the start gives 30.
			reminder.put(CalendarContract.Reminders.MINUTES, (item.mGmtStartTime - item.mGmtAlarmTime) / 60);
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminder);
			// The map is updated only after both inserts succeed. Any exception returns false and
			// records nothing, for example a SecurityException without calendar permission, or
			// parseId failing on a null insert result. The event id is narrowed to int.
			remindIdMap.put(item.getMD5ByParam(), (int) id);
			NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "calender_reminder", "CALENDAR_REMIND", new Gson().toJson(remindIdMap));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Deletes the item's event, if one was added, and forgets its id. */
	public static boolean deleteCalendarRemind(Context context, CalendarRemindItem item) {
		// Returns true when no id was recorded. The removal is saved before the provider delete,
		// so the id is forgotten even when the delete then throws or matches no row.
		Integer id = remindIdMap.remove(item.getMD5ByParam());
		if (id == null) {
			return true;
		}
		NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "calender_reminder", "CALENDAR_REMIND", new Gson().toJson(remindIdMap));
		try {
			return context.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id), null, null) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isCalendarEventExists(Context context, int calendarId) {
		// Ids of zero or less are reported as missing without querying the provider.
		if (context == null || calendarId <= 0) {
			return false;
		}
		Cursor cursor = null;
		try {
			String query_calendar = "content://com.android.calendar/events";
			String selection = "_id=?";
			String[] selectionArgs = new String[] {Long.toString(calendarId)};
			cursor = context.getContentResolver().query(Uri.parse(query_calendar), null, selection, selectionArgs, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
