/*
 * Holds shared state for an Autumn engine: a map from string keys to item JSON objects, plus the
 * engine reference passed in through the constructor.
 */
package com.minebex.android.hbautumn.adapter;

import com.minebex.android.hbautumn.Autumn;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class AutumnAdapterCache {
    public Map<String, JsonObject> itemsByKey = new HashMap<>();
    public Autumn engine;
    private Map<Integer, Integer> typeByPosition = new HashMap<>();
    private Map<String, Integer> typeByKey = new HashMap<>();

    public AutumnAdapterCache(Autumn engine) {
        this.engine = engine;
    }
}
