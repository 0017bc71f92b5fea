/*
 * One native operation run for a page, which answers the page through the callback it is given.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public interface HybridAction {

    void doAction(JSONObject originalData, WebView view, Context context, HybridCallback callback);

}
