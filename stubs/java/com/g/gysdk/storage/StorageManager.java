// Stand-in for the GY one-click-login SDK (not served): its storage, kept in memory here.
package com.g.gysdk.storage;

import java.util.ArrayList;
import java.util.List;

public class StorageManager {
    public static class LogStore {
        public List<String> readAll() {
            return new ArrayList<>();
        }
    }

    private static final StorageManager INSTANCE = new StorageManager();
    private final KeyValueStore store = new KeyValueStore();
    private final KeyValueStore preferences = new KeyValueStore();
    private final LogStore logStore = new LogStore();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public KeyValueStore getStore() {
        return store;
    }

    public KeyValueStore getPreferences() {
        return preferences;
    }

    public LogStore getLogStore() {
        return logStore;
    }
}
