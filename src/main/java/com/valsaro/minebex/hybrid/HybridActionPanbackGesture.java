/*
 * Lets H5 switch the swipe-back gesture of a swipe-back activity.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;

import org.json.JSONObject;

/**
 * H5控制右滑返回功能
 */
public class HybridActionPanbackGesture implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        boolean enable = false;
        // Accepts true or "true" via optBoolean, or 1 via optInt; e.g. {"enable":1} gives false
        // then 1, so enable becomes true.
        if(jsonObject.optBoolean("enable")|| jsonObject.optInt("enable",0) ==1 ){
            enable = true;
        }
        // Other contexts are ignored, and setSwipeBackEnable receives the negation of enable.
        if(context instanceof BaseSwipeBackActivity){
            ((BaseSwipeBackActivity)context).setSwipeBackEnable(!enable);
        }
    }
}
