package com.valsaro.minebex.utils;

/**
 * 序列计数器
 */

public final class SequenceCounter {

    /**
     * Static and unsynchronized. It is shared process-wide, starts at 1, and reset returns it to
     * 1.
     */
    private static int count = 1; // 初始值为1

    // Static method to get the count
    public static int getCount() {
        return count;
    }

    // Static method to increment the count
    public static void increment() {
        count++;
    }

    // Static method to reset the count
    public static void reset() {
        count = 1;
    }
}
