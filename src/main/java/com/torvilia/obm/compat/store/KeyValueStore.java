/*
 * Holds one lazily created, process-wide instance, built under a class lock with double-checked
 * null tests; its public entries map starts null and callers assign it.
 */
package com.torvilia.obm.compat.store;

import java.util.Map;

/**
 * key-value 存储单例
 */
public class KeyValueStore {

    private static KeyValueStore instance;
    public Map<String, String> entries;

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore();
                }
            }
        }
        return instance;
    }
}
