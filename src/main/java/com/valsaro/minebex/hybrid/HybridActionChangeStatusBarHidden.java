/*
 * Hides the status bar when the page's "statusBarHidden" is "true" or "1", reporting success, or a
 * failure if anything throws.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.beishop.bdbase.CommonUtils;

import org.json.JSONObject;

/**
 * 根据传入参数跟改状体栏
 */

public class HybridActionChangeStatusBarHidden implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback hybridCallback) {

        try {
            Activity activity;
            if (context instanceof Activity){
                activity = (Activity) context;
            }else {
                activity = CommonUtils.getActivity(context);
            }

            // getString throws when the key is missing, which reports a failure.
            String statusBarHidden = postData.getString("statusBarHidden");
            // Any other value, such as "false" or "0", changes nothing and still reports success;
            // nothing here shows the status bar again.
            if ("true".equals(statusBarHidden) || "1".equals(statusBarHidden)) {
                // 隐藏状态栏
                if (Build.VERSION.SDK_INT > 19) {
                    View decorView = activity.getWindow().getDecorView();
                    // setSystemUiVisibility replaces all current flags with only the fullscreen
                    // flag.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }

            hybridCallback.actionDidFinish(null, null);
        } catch (Exception e) {
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
