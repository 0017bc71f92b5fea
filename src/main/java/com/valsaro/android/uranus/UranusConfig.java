/*
 * Global flag that gates debug-only handling across the push classes.
 */
package com.valsaro.android.uranus;

public final class UranusConfig {

    public static boolean debugEnabled;
}
