/*
 * Static map from an integer key to a label string, filled once at class load.
 */
package com.valsaro.minebex.beidian.orderlist.labels;

import androidx.collection.SparseArrayCompat;

public final class OrderLabels {
    public static final SparseArrayCompat<String> labels = new SparseArrayCompat<>();

    static {
        labels.put(24, "shemore_24s");
    }
}
