/*
 * Holds one shared, mutable map from string keys to object arrays.
 */
package com.valsaro.minebex.net.cache;

import java.util.HashMap;
import java.util.Map;

public final class ResultCache {
    public static Map<String, Object[]> cache = new HashMap<>();
}
