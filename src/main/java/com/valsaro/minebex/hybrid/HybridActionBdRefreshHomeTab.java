/*
 * Posts the page's "cat" value as a CategoryInfo event on EventBus, so subscribers can refresh the
 * home data.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.home.home.category.CategoryInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新home页面数据
 */
public class HybridActionBdRefreshHomeTab implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {
        // Without "cat" it returns without calling the callback, so the page gets no result.
        if (postData == null || !postData.has("cat")) {
            return;
        }
        try {
            String cat = postData.getString("cat");
            EventBus.getDefault().post(new CategoryInfo(cat));
            // The callback may be null here; the event has already been posted either way.
            if (callback != null) {
                callback.actionDidFinish(null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
