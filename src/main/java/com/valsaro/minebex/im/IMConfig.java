/*
 * Static IM settings: a key string and a delayed-disconnect timeout of 10 * 60 * 1000 = 600000 ms,
 * which is ten minutes.
 */
package com.valsaro.minebex.im;

public final class IMConfig {
    private static String key = "abd";
    private static int timeout = 10 * 60 * 1000;//延时断线

    public static String getKey() {
        return key;
    }

    public static int getTimeout() {
        return timeout;
    }
}
