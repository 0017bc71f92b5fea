/*
 * Date parsing, formatting and relative-day labelling for chat display, built on shared static
 * SimpleDateFormat objects that use the default locale and time zone. The parsing methods lock the
 * format object they use. The rebuild methods reduce both the given date and now to local midnight
 * by formatting through dateFormat and parsing back. They then count whole days between the two
 * with calculateDays. For a difference of 0, 1 or 2 days they replace the full text with a label
 * 今天, 昨天 or 前天 plus the time.
 */
package com.valsaro.im.xmppsdk.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils extends android.text.format.DateUtils {

    /**
     * Full local date and time with milliseconds and a literal T separator; toDateTime,
     * toDateTimeWithOutMill, rebuildTime(String) and getYesterday all use this pattern.
     */
    public static final DateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

    public static final DateFormat displayDateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());

    public static final DateFormat timeFormat = new SimpleDateFormat(
            "HH:mm", Locale.getDefault());

    /**
     * Same HH:mm pattern as timeFormat but a separate object, so locking one does not block the
     * other.
     */
    public static final DateFormat chattimeHHMMFormat = new SimpleDateFormat(
            "HH:mm", Locale.getDefault());

    /**
     * Chat timestamp form: 17 digits running from year down to milliseconds with no separators,
     * read and written by the chat-time helpers below.
     */
    public static final DateFormat chatTimeStampTime = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS", Locale.getDefault());

    public static final DateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日", Locale.getDefault());

    /**
     * Returns null rather than throwing when the text is null or does not match dateTimeFormat,
     * because every Throwable is swallowed.
     */
    public static Date toDateTime(String string) {
        Date tempDate = null;
        try {
            // Parses while locking dateTimeFormat, like the other parse methods.
            synchronized (dateTimeFormat) {
                tempDate = dateTimeFormat.parse(string);
            }
        } catch (Throwable e) {

        }
        return tempDate;
    }

    /**
     * Returns null on any parse failure, the same way toDateTime does.
     */
    public static Date toDateTimeWithOutMill(String string) {
        Date tempDate = null;
        try {
            long sec;
            synchronized (dateTimeFormat) {
                sec = dateTimeFormat.parse(string).getTime() * 1000 / 1000;
            }
            tempDate = new Date(sec);
        } catch (Throwable e) {

        }
        return tempDate;
    }

    public static Date toDateByTimeStamp(String string) {
        // Reads the text as milliseconds since the epoch; null or non-numeric text throws
        // NumberFormatException.
        long timeStamp = Long.parseLong(string);
        return new Date(timeStamp);
    }

    public static Date toDisplayDateTime(String string) throws ParseException {
        synchronized (displayDateTimeFormat) {
            return displayDateTimeFormat.parse(string);
        }
    }

    public static String toDisplayDateTime(Date date) {
        return displayDateTimeFormat.format(date);
    }

    public static String toDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static String toTimeStampDateTime(Date date) {
        return chatTimeStampTime.format(date);
    }

    //聊天时间戳
    public static Date toTimeStampDateTime(String string) throws ParseException {
        synchronized (chatTimeStampTime) {
            return chatTimeStampTime.parse(string);
        }
    }

    public static String toChineseDate(Date date) {
        return chineseDateFormat.format(date);
    }

    public static Date toChineseDate(String string) throws ParseException {
        synchronized (chineseDateFormat) {
            return chineseDateFormat.parse(string);
        }
    }

    //将聊天时间戳转换为time
    public static String chatTimeToTime(String string) {
        // Turns a 17-digit chat timestamp into epoch milliseconds as a decimal string; null or
        // unparsable input yields null, because the exception is caught.
        String tempStr = null;
        Date tempDate = null;
        try {
            tempDate = toTimeStampDateTime(string);
            tempStr = String.valueOf(tempDate.getTime());
        } catch (Exception e) {

        }
        return tempStr;
    }

    //时间戳变成聊天时间
    public static String toChatTime(String timeStamp) {
        // Reverse of chatTimeToTime: epoch-millisecond text becomes a chat timestamp, but bad
        // input throws NumberFormatException here instead of returning null.
        return toTimeStampDateTime(toDateByTimeStamp(timeStamp));
    }

    public static Date toDate(String string) throws ParseException {
        synchronized (dateFormat) {
            return dateFormat.parse(string);
        }
    }

    public static String toDate(Date date) {
        return dateFormat.format(date);
    }

    public static Date toTime(String string) throws ParseException {
        synchronized (timeFormat) {
            return timeFormat.parse(string);
        }
    }

    public static String toTime(Date date) {
        return timeFormat.format(date);
    }


    //HH:mm这种时间格式
    public static String toChatHHMMTime(Date date) {
        return chattimeHHMMFormat.format(date);
    }

    public static Date toChatHHMMTime(String string) throws ParseException {
        synchronized (chattimeHHMMFormat) {
            return chattimeHHMMFormat.parse(string);
        }
    }


    public static Date now() {
        return new Date();
    }

    public static String nowTime() {
        return String.valueOf(now().getTime());
    }

    public static String thisTime() {
        return toDisplayDateTime(new Date());
    }

    //返回当前时间
    public static String thisTimeStamp() {
        // Current moment in the 17-digit chat timestamp form.
        return toTimeStampDateTime(new Date());
    }

    public static String rebuildTime(String timeStr) {
        String rebuild = "";
        // Empty or null input returns the empty string, and so does text that toDateTime cannot
        // parse.
        if (TextUtils.isEmpty(timeStr)) {
            return rebuild;
        }
        try {
            Date date = toDateTime(timeStr);
            if (date == null) {
                return rebuild;
            }
            rebuild = toDate(date) + " " + toTime(date);
            // toDate(toDate(x)) formats to year-month-day and parses back, which gives local
            // midnight of that day. The difference therefore counts calendar days rather than
            // 24-hour spans. For example, a message at 23:50 with now at 00:10 the next day gives
            // midnights one day apart, so the result is 昨天 23:50.
            int days = calculateDays(toDate(toDate(date)), toDate(toDate(now())));
            // Any other day count, including 3 or more days ago or a negative count for a future
            // date, keeps the full date-and-time text built above.
            if (days == 0) {
                rebuild = "今天" + " " + toTime(date);
            } else if (days == 1) {
                rebuild = "昨天" + " " + toTime(date);
            } else if (days == 2) {
                rebuild = "前天" + " " + toTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return rebuild;
    }


    public static String rebuildTime(Date date) {
        String rebuild = "";
        if (date == null) {
            return rebuild;
        }
        try {
            rebuild = toDisplayDateTime(date) + " " + toTime(date);
            int days = calculateDays(toDate(toDate(date)), toDate(toDate(now())));
            if (days == 0) {
                rebuild = "今天" + " " + toTime(date);
            } else if (days == 1) {
                rebuild = "昨天" + " " + toTime(date);
            } else if (days == 2) {
                rebuild = "前天" + " " + toTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return rebuild;
    }

    /**
     * 计算之间的天数。
     *
     * @param smdate
     * @param bdate
     * @return
     */

    public static int calculateDays(Date smdate, Date bdate) {
        // Integer division truncates toward zero, so partial days are dropped. For example, 36
        // hours gives 1 and minus 36 hours gives -1.
        long time1 = smdate.getTime();
        long time2 = bdate.getTime();
        return (int) ((time2 - time1) / (1000 * 3600 * 24));
    }

    /**
     * 计算之前天数的时间
     *
     * @param nowDate
     * @param days
     * @return
     */

    public static long calculateTime(Date nowDate, int days) {
        long nowDateTime = nowDate.getTime();
        // Moves back by whole 24-hour spans; for example, days = 1 gives a time 86,400,000 ms
        // earlier, and a negative days value moves forward instead.
        long yesterdayDate = nowDateTime - days * 24 * 3600 * 1000L;
        return yesterdayDate;
    }

    public static int caculateDayOfWeek(Date nowDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 and mapping
        // 0 to 7 gives 1 for Monday through 7 for Sunday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        return dayOfWeek;
    }

    public static String getYesterday() {
        try {
            // Starts from today's local midnight and subtracts one day, so the returned
            // dateTimeFormat text has a time part of midnight.
            Date yesterday = toDate(toDate(new Date()));
            long yesterdayDate = yesterday.getTime() - (long) 1000 * 60 * 60 * 24;
            return toDateTime(new Date(yesterdayDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";

    }

    public static String rebuildChatTime(Date date) {
        String rebuild = "";
        if (date == null)
            return rebuild;
        try {
            // Unlike rebuildTime, a date from today shows only HH:mm with no label; dates older
            // than two days show the chat timestamp followed by HH:mm.
            rebuild = toTimeStampDateTime(date) + " " + toChatHHMMTime(date);
            int days = calculateDays(toDate(toDate(date)), toDate(toDate(now())));
            if (days == 0) {
                rebuild = toChatHHMMTime(date);
            } else if (days == 1) {
                rebuild = "昨天" + " " + toChatHHMMTime(date);
            } else if (days == 2) {
                rebuild = "前天" + " " + toChatHHMMTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return rebuild;
    }


    public static String rebuildChatTime(String timeStamp) {
        String rebuild = "";
        if (TextUtils.isEmpty(timeStamp))
            return rebuild;
        try {
            // Expects the 17-digit chat form; a ParseException makes the method return the empty
            // string.
            Date date = toTimeStampDateTime(timeStamp);
            rebuild = toDate(date) + " " + toChatHHMMTime(date);
            int days = calculateDays(toDate(toDate(date)), toDate(toDate(now())));
            if (days == 0) {
                rebuild = toChatHHMMTime(date);
            } else if (days == 1) {
                rebuild = "昨天" + " " + toChatHHMMTime(date);
            } else if (days == 2) {
                rebuild = "前天" + " " + toChatHHMMTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return rebuild;
    }

    /**
     * True when time1 is not later than time2 by a full minute. Example: time1 59 s after time2
     * gives true. False on null or unparsable input.
     */
    public static boolean isCloseEnough(String time1, String time2) {
        if (time1 != null && time2 != null) {
            int minute = 0;
            try {
                Date date1 = toTimeStampDateTime(time1);
                Date date2 = toTimeStampDateTime(time2);
                long diff = date1.getTime() - date2.getTime();
                minute = (int) (diff / (60 * 1000));
                if (minute < 0)
                    minute = -1;
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (minute <= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

}
