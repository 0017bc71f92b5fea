/*
 * Gathers distinct nz_id values from event parameter maps into a process-wide set held by a lazily
 * created singleton.
 */
package com.minebex.common.analyse;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NzIdCollector {

    private static NzIdCollector instance;

    public Set<String> nzIds = new HashSet();

    public static NzIdCollector getInstance() {
        if (instance == null) {
            synchronized (NzIdCollector.class) {
                if (instance == null) {
                    instance = new NzIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Only a Gson JsonElement under nz_id is read; a plain String, null or missing value is
     * ignored, and duplicates collapse in the HashSet.
     */
    public final void collectNzId(Map<String, Object> map) {
        if (map != null) {
            Object nzId = map.get("nz_id");
            String asString = nzId instanceof JsonElement ? ((JsonElement) nzId).getAsString() : null;
            if (!TextUtils.isEmpty(asString)) {
                this.nzIds.add(asString);
            }
        }
    }
}
