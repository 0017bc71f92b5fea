/*
 * Sends crash info from Weex to the app log at error level, using the key as the tag and dropping
 * any pair with an empty key or value.
 */
package com.valsaro.minebex.weex.adapter;

import android.text.TextUtils;

import com.valsaro.minebex.utils.LogUtils;
import com.taobao.weex.adapter.ICrashInfoReporter;

public class BBCrashInfoReporter implements ICrashInfoReporter {
    @Override
    public void addCrashInfo(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        LogUtils.e(key, value);
    }
}
