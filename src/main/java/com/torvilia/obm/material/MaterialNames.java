/*
 * Static lookup from int keys to string names, filled with two entries when the class initialises.
 */
package com.torvilia.obm.material;

import androidx.collection.SparseArrayCompat;

public final class MaterialNames {

    public static final SparseArrayCompat<String> shemoreNames = new SparseArrayCompat<>();

    static {
        shemoreNames.put(8, "shemore_8s");
        shemoreNames.put(23, "shemore_23s");
    }
}
