// Stand-in for the GY one-click-login SDK (not served): its key-value store, kept in memory here.
package com.g.gysdk.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyValueStore {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public void putInt(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public Map<String, String> getAll() {
        return new HashMap<>(values);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
