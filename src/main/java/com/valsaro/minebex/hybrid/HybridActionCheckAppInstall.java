/*
 * Tells the page, as true or false, whether the package named in "package" is installed. The
 * lookup runs on the UI thread of the hosting Activity.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 检测是否安装某个apk
 */
public class HybridActionCheckAppInstall implements HybridAction {
    @Override
    public void doAction(JSONObject postData, WebView webView, final Context context, final HybridCallback callback) {
        String packageName_OPT = postData.optString("package");
        final String packageName = packageName_OPT;
        // A missing or empty name is rejected at once, before the thread hop.
        if (TextUtils.isEmpty(packageName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("package"), null);
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                // The context must be an Activity for the runOnUiThread call above; the result
                // arrives asynchronously.
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which becomes false.
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    callback.actionDidFinish(null, true);
                } catch (PackageManager.NameNotFoundException e) {
                    callback.actionDidFinish(null, false);
                }
            }
        });
    }
}
