/*
 * Static map from six integer keys to shemore name strings, filled once when the class loads;
 * calling get(int) with any other key returns null.
 */
package com.valsaro.beishop.home.util;

import androidx.collection.SparseArrayCompat;

/**
 * 数字到shemore名称的映射
 */
public final class ShemoreConfig {
    public static final SparseArrayCompat<String> shemoreNames = new SparseArrayCompat<>();

    static {
        shemoreNames.put(6, "shemore_6s");
        shemoreNames.put(5, "shemore_5s");
        shemoreNames.put(7, "shemore_7s");
        shemoreNames.put(12, "shemore_12s");
        shemoreNames.put(20, "shemore_20s");
        shemoreNames.put(29, "shemore_29s");
    }
}
