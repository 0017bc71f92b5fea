/*
 * Keeps one JsonObject of collected data per Context in a lazily created singleton backed by a
 * ConcurrentHashMap. putData merges new entries into an existing object without overwriting keys
 * already present. getData and removeData reject a null context with IllegalArgumentException, and
 * getDataMap hands out the live map itself.
 */
package com.valsaro.minebex.automation;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCenter {
    private static DataCenter sDataCenter;
    private Map<Context, JsonObject> mDataMap = new ConcurrentHashMap<>();

    public static DataCenter getInstance() {
        if (sDataCenter == null) {
            synchronized (DataCenter.class) {
                if (sDataCenter == null) {
                    sDataCenter = new DataCenter();
                }
            }
        }

        return sDataCenter;
    }

    public final JsonObject getData(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not null!");
        }

        return mDataMap.get(context);
    }

    public final Map<Context, JsonObject> getDataMap() {
        return mDataMap;
    }

    /**
     * Synchronized so two merges into the same object cannot interleave. When a key is present in
     * both objects, the existing value wins: existing {a:1} plus incoming {a:2,b:3} gives
     * {a:1,b:3}. A null context throws from the ConcurrentHashMap lookup.
     */
    public final synchronized void putData(Context context, JsonObject jsonObject) {
        JsonObject existObj = mDataMap.get(context);
        if (existObj == null) {
            mDataMap.put(context, jsonObject);
        } else {
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (!existObj.has(entry.getKey())) {
                    existObj.add(entry.getKey(), entry.getValue());
                }
            }
            mDataMap.put(context, existObj);
        }
    }

    public final void removeData(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not null!");
        }
        mDataMap.remove(context);
    }
}
