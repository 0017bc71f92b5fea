/*
 * Maps integer keys to fixed name strings in one shared SparseArrayCompat, filled once when the
 * class loads.
 */
package com.torvilia.obm.mine;

import androidx.collection.SparseArrayCompat;

public final class ShemoreConfig {
    public static final SparseArrayCompat<String> shemoreNames = new SparseArrayCompat<>();

    static {
        shemoreNames.put(9,  "shemore_9s");
        shemoreNames.put(15, "shemore_15s");
        shemoreNames.put(22, "shemore_22s");
        // SparseArrayCompat keeps its keys sorted, so the order of these put calls has no effect
        // on lookups.
        shemoreNames.put(21, "shemore_21s");
    }
}
