/*
 * Holds one mutable static string that is shared across the process without synchronization.
 */
package com.valsaro.minebex.utils;

public final class WeexConfig2 {
    public static String sharedValue;
}
