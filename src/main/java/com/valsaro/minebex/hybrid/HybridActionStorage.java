/*
 * Serves H5 key-value requests named by the type field. With persist set, values go to a named
 * preference file through NamedPreferenceUtils' encrypted string calls. Otherwise they live in the
 * entries map of the KeyValueStore singleton, which is created on the first set. get answers the
 * value, or false when it is empty; set answers whether the value was stored; remove and clear
 * always answer true; an unknown type gets no callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torvilia.obm.compat.store.KeyValueStore;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.NamedPreferenceUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * H5 键值存储，支持 get / set / remove / clear。
 * persist 为 true 时持久化存储，否则只保存在内存中。
 */
public class HybridActionStorage implements HybridAction {

    /**
     * 持久化存储sp名
     */
    private static final String SP_STORE_NAME = "global_local_storage_sp";

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // A null request is answered with the generic failure error.
        if (jsonObject == null) {
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        String type = jsonObject.optString("type");
        //获取storage
        if (TextUtils.equals(type, "get")) {
            KeyValueStore manager = KeyValueStore.getInstance();
            boolean persist = jsonObject.optBoolean("persist");
            String key = jsonObject.optString("key");
            String data = "";
            // An empty key answers false without any lookup, since data is still the empty string.
            if (TextUtils.isEmpty(key)) {
                hybridCallback.actionDidFinish(null, TextUtils.isEmpty(data) ? false : data);
            } else {
                if (persist) {
                    // Persistent reads default to an empty string, so a missing key also answers
                    // false.
                    data = NamedPreferenceUtils.getEncryptedStringOrDefault(MinebexApp.getApplication(), SP_STORE_NAME, key, "");
                } else {
                    if (manager.entries != null) {
                        data = manager.entries.get(key);
                    }
                }
                // Example: a stored value "abc" answers "abc"; a missing key, a null map entry or
                // an empty value all answer false.
                hybridCallback.actionDidFinish(null, TextUtils.isEmpty(data) ? false : data);
            }
            //数据放入storage
        } else if (TextUtils.equals(type, "set")) {
            KeyValueStore manager = KeyValueStore.getInstance();
            boolean persist = jsonObject.optBoolean("persist");
            String key = jsonObject.optString("key");
            String data = jsonObject.optString("data");
            boolean result = false;
            // An empty key or empty data is rejected, and the request answers false.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
                if (persist) {
                    NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), SP_STORE_NAME, key, data);
                    result = true;
                } else {
                    // The first in-memory set creates the map and stores the value without the
                    // size checks.
                    if (manager.entries == null) {
                        manager.entries = new HashMap<>();
                        manager.entries.put(key, data);
                        result = true;
                    } else {
                        // 内存存储限制单条长度和条目数
                        if ((data.length() > 1500) || manager.entries.size() > 100) {
                            result = false;
                        } else {
                            manager.entries.put(key, data);
                            result = true;
                        }
                    }
                }
            }
            hybridCallback.actionDidFinish(null, result);
            //删除storage中的值
        } else if (TextUtils.equals(type, "remove")) {
            KeyValueStore manager = KeyValueStore.getInstance();
            boolean persist = jsonObject.optBoolean("persist");
            String key = jsonObject.optString("key");
            // An empty key is ignored, but the request still answers true.
            if (!TextUtils.isEmpty(key)) {
                if (persist) {
                    NamedPreferenceUtils.removePreference(MinebexApp.getApplication(), SP_STORE_NAME, key);
                } else {
                    if (manager.entries != null) {
                        manager.entries.remove(key);
                    }
                }
            }
            hybridCallback.actionDidFinish(null, true);
            //清除storage
        } else if (TextUtils.equals(type, "clear")) {
            boolean persist = jsonObject.optBoolean("persist");
            KeyValueStore manager = KeyValueStore.getInstance();
            // Clear affects only the chosen store: with persist it clears the whole preference
            // file, otherwise only the in-memory map.
            if (persist) {
                NamedPreferenceUtils.clearPreferences(MinebexApp.getApplication(), SP_STORE_NAME);
            } else {
                if (manager.entries != null) {
                    manager.entries.clear();
                }
            }
            hybridCallback.actionDidFinish(null, true);
        }
    }

}
