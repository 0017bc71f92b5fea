/*
 * Forwards a log entry from a page to the app's logging. ERROR goes to
 * WeexAnalyser.collectException with the instance id and an error code; WARN and TRACK go to the
 * matching MinebexLogger methods; any other non-empty level goes to info. Nothing is logged when
 * level or msg is empty, and the callback is never invoked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.log.MinebexLogger;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.weex.utils.WeexAnalyser;

import org.json.JSONObject;

public class HybridActionWeexLog implements HybridAction {
    private static final String LOG_TAG = "tag";
    private static final String LOG_LEVEL = "level";
    private static final String LOG_MSG = "msg";
    private static final String LOG_LEVEL_TRACK = "TRACK";
    private static final String LOG_LEVEL_ERROR = "ERROR";
    private static final String LOG_LEVEL_WARN = "WARN";
    private static final String LOG_LEVEL_INFO = "INFO";
    /**
     * Key for the error code, which defaults to "100" when absent.
     */
    private static final String LOG_ERROR_CEDE = "code";

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        // With null data, level and msg stay null, so the check below skips logging and the later
        // data.optString calls are never reached.
        String tag = "";
        String level = null;
        String msg = null;
        try {
            if (data != null) {
                tag = data.optString(LOG_TAG);
                level = data.optString(LOG_LEVEL);
                msg = data.optString(LOG_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(msg)) {
            // Level matching is case-sensitive, so "error" falls through to info.
            if (LOG_LEVEL_ERROR.equals(level)) {
                WeexAnalyser.collectException(data.optString("weex_instance_id"), msg, data.optString(LOG_ERROR_CEDE, "100"), tag);
            } else if (LOG_LEVEL_WARN.equals(level)) {
                MinebexLogger.forTag(tag).warn(msg);
            } else if (LOG_LEVEL_TRACK.equals(level)) {
                MinebexLogger.forTag(tag).track(msg);
            } else {
                MinebexLogger.forTag(tag).info(msg);
            }
        }
    }
}
