package com.valsaro.minebex.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app clock and time formats. The clock is the device time taken at init() moved on by the
 * elapsed-time clock, so a later change of the device time does not move it; the offset is how far
 * it is from the device time. Model times (gmt fields) are in seconds.
 */
public final class TimeUtils {
    /**
     * Set at class load, so now() works before init(); init() re-bases both fields on the current
     * device time.
     */
    private static long baseMillis = System.currentTimeMillis();
    private static long baseElapsed = SystemClock.elapsedRealtime();

    /**
     * Synchronized with now(), so the two base fields are always read as a pair.
     */
    public static synchronized void init() {
        baseMillis = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public static void reset() {
        init();
    }

    /** Current time in ms. */
    public static synchronized long now() {
        // Example: base 1,000,000 ms at elapsed 5,000; at elapsed 8,000 this gives 1,003,000,
        // whatever the device clock says then. Elapsed time counts through deep sleep.
        return baseMillis + SystemClock.elapsedRealtime() - baseElapsed;
    }

    public static long getCurrentTimeMillis() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long getNow() {
        return now();
    }

    public static long getServerTime() {
        return now();
    }

    public static String getNowText() {
        return String.valueOf(now());
    }

    /** Seconds from the given time (s) to now; 0 gives the current time in seconds. */
    public static long secondsSince(long seconds) {
        // Milliseconds are cut to whole seconds before the subtraction.
        return now() / 1000 - seconds;
    }

    public static long getCurrentTime(long seconds) {
        return secondsSince(seconds);
    }

    public static long getServerTime(long seconds) {
        return secondsSince(seconds);
    }

    public static long getTimestamp(long seconds) {
        return secondsSince(seconds);
    }

    public static long getTimeStamp(long seconds) {
        return secondsSince(seconds);
    }

    public static long elapsedSince(long seconds) {
        return secondsSince(seconds);
    }

    public static long diffFromNow(long seconds) {
        return secondsSince(seconds);
    }

    /** How far the app clock is ahead of the device time, in seconds. */
    public static long getServerTimeOffset() {
        // Positive when the device time has been set back since init(); integer division cuts
        // toward zero.
        return (now() - System.currentTimeMillis()) / 1000;
    }

    public static long getTimeOffset() {
        return getServerTimeOffset();
    }

    /** Seconds from now until the given time (s); negative once it has passed. */
    public static long getRemainingSeconds(long seconds) {
        return -secondsSince(seconds);
    }

    public static long getRemainSeconds(long seconds) {
        return getRemainingSeconds(seconds);
    }

    public static long getTimeLeft(long seconds) {
        return getRemainingSeconds(seconds);
    }

    public static long getLeftSeconds(long seconds) {
        return getRemainingSeconds(seconds);
    }

    public static long formatRemaining(long seconds) {
        return getRemainingSeconds(seconds);
    }

    /**
     * A time exactly now is not future, so isPast is true with 0 seconds left.
     */
    public static boolean isFuture(long seconds) {
        return getRemainingSeconds(seconds) > 0;
    }

    public static boolean isAfterNow(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isInFuture(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isNotStarted(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isFutureTime(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isNotBegin(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isValidTimestamp(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isCountingDown(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isNotExpired(long seconds) {
        return isFuture(seconds);
    }

    public static boolean isPast(long seconds) {
        return !isFuture(seconds);
    }

    public static boolean isBeforeNow(long seconds) {
        return isPast(seconds);
    }

    public static boolean hasPassed(long seconds) {
        return isPast(seconds);
    }

    public static boolean isExpired(long seconds) {
        return isPast(seconds);
    }

    public static boolean isEnded(long seconds) {
        return isPast(seconds);
    }

    /** Seconds left until the given time (s): CountdownTimer's callers pass end times. */
    public static long toSeconds(long seconds) {
        return getRemainingSeconds(seconds);
    }

    /** Both times in the same unit, seconds or ms. */
    public static boolean isSameDay(long time, long now) {
        return dayDiff(time, now) == 0;
    }

    public static boolean isYesterday(long time, long now) {
        return dayDiff(time, now) == -1;
    }

    public static boolean isAfterTomorrow(long time, long now) {
        return dayDiff(time, now) > 1;
    }

    /** Calendar days from now's day to time's day. */
    private static long dayDiff(long time, long now) {
        // Rounding absorbs 23- and 25-hour days at daylight-saving changes: 82,800,000 ms is 0.958
        // days and rounds to 1.
        return Math.round((startOfDay(time) - startOfDay(now)) / 86400000d);
    }

    private static long startOfDay(long time) {
        // Day boundaries are in the default time zone.
        Calendar calendar = Calendar.getInstance();
        // values below 1e11 are seconds (1e11 ms is 1973, 1e11 s is far ahead)
        calendar.setTimeInMillis(time < 100000000000L ? time * 1000 : time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatDateTime(long seconds) {
        return CommonUtil.formatDateTime(seconds);
    }

    public static String formatTimestamp(long millis) {
        // A new SimpleDateFormat for each call, since one instance must not be shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatHour(long seconds) {
        // Takes seconds, unlike the two formats above, which take ms.
        return new SimpleDateFormat("HH", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    public static String getCurrentDateString() {
        // Uses the app clock, so a device time change does not move the day key.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(now()));
    }

    public static String getDayKey() {
        return getCurrentDateString();
    }

    /** HTTP date, e.g. "Tue, 03 Jun 2008 11:05:30 GMT". */
    public static String formatGmtDate(Date date) {
        // Locale.US keeps English day and month names on any device language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static String getGmtDate() {
        return formatGmtDate(new Date(now()));
    }

    /** "hh:mm:ss" for a count of seconds; hours may pass 24. */
    public static String formatSeconds(long seconds) {
        // Negative counts show as 00:00:00. Example: 3725 gives "01:02:05", and 90000 gives
        // "25:00:00".
        seconds = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatCountDown(long seconds) {
        return formatSeconds(seconds);
    }

    public static String formatRemainingTimeWithoutUnit(long seconds) {
        return formatSeconds(seconds);
    }

    /** "2天 03:04:05" once a day or more is left, else "03:04:05". */
    public static String formatDuration(long seconds) {
        seconds = Math.max(seconds, 0);
        long days = seconds / 86400;
        // Example: 183845 is 2 days with 11045 left, so it gives "2天 03:04:05".
        return days > 0 ? days + "天 " + formatSeconds(seconds % 86400) : formatSeconds(seconds);
    }

    /** "2天03时04分05秒", leading zero parts left out. */
    public static String formatRemainingTime(long seconds) {
        seconds = Math.max(seconds, 0);
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        // Hours show whenever there are days, even at zero: 86405 gives "1天00时00分05秒". Minutes and
        // seconds always show: 65 gives "01分05秒".
        if (days > 0 || hours > 0) {
            text.append(String.format(Locale.US, "%02d时", hours));
        }
        return text.append(String.format(Locale.US, "%02d分%02d秒", seconds / 60 % 60, seconds % 60)).toString();
    }
}
