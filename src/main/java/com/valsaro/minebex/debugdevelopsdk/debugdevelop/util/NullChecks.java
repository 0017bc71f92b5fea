/*
 * Throws a NullPointerException whose message names the argument when the value is null; otherwise
 * returns.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.util;

public final class NullChecks {
    public static void checkNotNull(final Object value, final String name) {
        if (value == null) {
            throw new NullPointerException(name + " cannot be null !");
        }
    }
}
