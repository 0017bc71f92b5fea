package com.valsaro.android.update.util;

public class UIUtils {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * True while less than a day has passed since the given time.
     */
    public static boolean isOneDay(long time) {
        long elapsed = System.currentTimeMillis() - time;
        // A time in the future gives a negative elapsed and counts as false.
        return elapsed >= 0 && elapsed < ONE_DAY;
    }
}
