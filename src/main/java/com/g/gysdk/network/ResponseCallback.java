/*
 * Declares the callback that receives a request's parsed response data, with default handlers that
 * log the HTTP code and log and post an event on exceptions.
 */
package com.g.gysdk.network;

import android.util.Log;

import com.g.gysdk.core.GyEventPoster;
import com.g.gysdk.log.Logger;

public abstract class ResponseCallback {

    public void onResponseCode(int respCode) {
        Logger.debug("response code:" + respCode);
    }

    public void onException(Exception e) {
        Logger.error("exception:" + Log.getStackTraceString(e));
        // The failure is also posted as event 10006, so every subclass that keeps this default
        // reports it.
        GyEventPoster.getInstance().postEvent(10006, "网络请求异常");
    }

    public abstract void onResponse(String responseBody);
}
