package com.valsaro.minebex.netlibrary.log;

/**
 * Debug trace point of the net library; the shipped code calls it without a message, so it writes
 * nothing.
 */
public final class NetLog {

    /**
     * Empty body, so calls have no effect and cost nothing.
     */
    public static void debug() {
    }
}
