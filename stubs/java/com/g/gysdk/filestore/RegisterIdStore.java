// Stand-in for the GY one-click-login SDK (not served): its id file store, kept in memory here.
package com.g.gysdk.filestore;

import android.content.Context;
import com.g.gysdk.filestore.model.StoreEntry;
import com.g.gysdk.filestore.model.StoreRecord;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterIdStore {
    private static final RegisterIdStore INSTANCE = new RegisterIdStore();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static RegisterIdStore getInstance(Context context) {
        return INSTANCE;
    }

    public String read(String key) {
        return values.get(key);
    }

    public void write(String key, String value) {
        values.put(key, value);
    }

    public String readEncrypted(String key, String aesKey) {
        return values.get(key);
    }

    public void writeEncrypted(String key, String value, String aesKey) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void save(StoreRecord record) {
    }

    public StoreRecord getRecord() {
        return null;
    }

    public StoreEntry getEntry() {
        return null;
    }
}
