/*
 * Opens the video player route with the page's videoId as path and its full_screen flag, which
 * defaults to false. It then answers the page right away instead of waiting for the player.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionPlayVideo implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // A missing videoId becomes an empty path, because optString returns an empty string.
        String path = params.optString("videoId");
        boolean fullScreen = params.optBoolean("full_screen", false);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("full_screen", fullScreen);
        bundle.putInt("type", 1);
        HBRouter.open(context, "obm://bb/base/video_player", bundle);
        callback.actionDidFinish(null, null);
    }
}
