/*
 * Sends Weex log calls to MinebexLogger, choosing the logger by tag and the log method by level
 * name.
 */
package com.valsaro.minebex.weex.adapter;

import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.taobao.weex.adapter.IWXLogAdapter;

/**
 * 提供 WEEX LOG实现
 */
public class BBLogAdapter implements IWXLogAdapter {

    @Override
    public void log(String level, String tag, String log) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(log)) {
            return;
        }
        // Any level other than "warn" or "error", including unknown strings, falls through to
        // info. Entries with an empty tag or message were already dropped above.
        switch (level) {
            case "info":
            default:
                MinebexLogger.getLogger(tag).info(log);
                break;
            case "warn":
                MinebexLogger.getLogger(tag).warn(log);
                break;
            case "error":
                MinebexLogger.getLogger(tag).error(log);
                break;
        }
    }

}
