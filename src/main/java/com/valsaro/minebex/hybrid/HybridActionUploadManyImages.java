/*
 * Opens UploadMultiImageActivity with a maximum picture count and a base directory taken from the
 * page. The hybrid callback is handed over through that activity's static setter, so the result is
 * delivered from there, not from this class. The context is cast to Activity.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.upload.UploadMultiImageActivity;
import com.valsaro.minebex.utils.ChatNavigator;

import org.json.JSONObject;

public class HybridActionUploadManyImages implements HybridAction {
    /**
     * Keys shared by the page JSON and the extras passed to UploadMultiImageActivity.
     */
    public static final String MAX_PIC_COUNT = "max_pic_count";
    public static final String BASE_DIR = "basedir";
    private Activity mActivity;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridCallback callback) {
        String baseDir = data.optString(BASE_DIR);
        // Falls back to 9 pictures when max_pic_count is absent.
        int count = data.optInt(MAX_PIC_COUNT, 9);
        mActivity = (Activity) context;
        Intent intent = new Intent();
        intent.setClass(mActivity, UploadMultiImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_PIC_COUNT, count);
        bundle.putString(BASE_DIR, baseDir);
        intent.putExtras(bundle);
        ChatNavigator.startPushLeftActivity(mActivity, intent);
        UploadMultiImageActivity.setCallback(callback);
    }

}
