/*
 * Sets the hosting BaseActivity's center logo from "image" or, failing that, its center title from
 * "title".
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;

import org.json.JSONObject;

public class HybridActionChangeTitle implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback hybridCallback) {
        String image = postData.optString("image");
        String title = postData.optString("title");
        if (context instanceof BaseActivity) {
            // The image wins when both are given; the title is then ignored.
            if (!TextUtils.isEmpty(image)) {
                ((BaseActivity)context).addCenterLogoByUrl(image);
                hybridCallback.actionDidFinish(null, null);
            } else if (!TextUtils.isEmpty(title)) {
                ((BaseActivity)context).setCenterTitle(title);
                hybridCallback.actionDidFinish(null, null);
            } else {
                // Both were empty or absent.
                hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("title or image"), null);
            }
        } else {
            // Any context other than a BaseActivity cannot take a title.
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
