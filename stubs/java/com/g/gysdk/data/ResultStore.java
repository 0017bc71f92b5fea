// Stand-in for the GY one-click-login SDK (not served): its result store (keeps nothing here).
package com.g.gysdk.data;

import android.content.Context;

public class ResultStore {
    private static final ResultStore INSTANCE = new ResultStore();

    public static ResultStore getInstance(Context context) {
        return INSTANCE;
    }

    public void save(String key, String value, String aesKey) {
    }
}
