package com.torvilia.obm.vip;

import androidx.collection.SparseArrayCompat;

/**
 * Ad slots of the VIP page (and its pop-up scene) mapped to their shemore names.
 */
public final class ShemoreTags {

    /**
     * Filled once when the class loads; ids without an entry give null from get.
     */
    public static final SparseArrayCompat<String> shemoreNames = new SparseArrayCompat<>();

    static {
        shemoreNames.put(2, "shemore_2s");
        shemoreNames.put(10, "shemore_10s");
        shemoreNames.put(16, "shemore_16s");
        shemoreNames.put(17, "shemore_17s");
        shemoreNames.put(19, "shemore_19s");
        shemoreNames.put(27, "shemore_27s");
    }
}
