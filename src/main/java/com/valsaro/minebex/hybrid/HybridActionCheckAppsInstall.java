/*
 * Checks each package name in "packages" and answers with a boolean array in the same order. The
 * work runs on the hosting Activity's UI thread.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionCheckAppsInstall implements HybridAction {
    @Override
    public void doAction(JSONObject postData, WebView webView, final Context context, final HybridCallback callback) {
        JSONArray packages_OPT = postData.optJSONArray("packages");
        final JSONArray packages = packages_OPT;
        // Catches both a missing key and a value that is not an array.
        if (packages == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("packages"), null);
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override public void run() {
                // An empty input array yields an empty result; for ["a","b"] with only "a"
                // installed, the result is [true,false].
                JSONArray ret = new JSONArray();
                for (int index = 0; index < packages.length(); index++) {
                    try {
                        String packageName = packages.getString(index);
                        try {
                            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            ret.put(true);
                        } catch (PackageManager.NameNotFoundException e) {
                            ret.put(false);
                        }
                    } catch (JSONException e) {
                        // The first entry that cannot be read as a string stops the loop and
                        // reports error code 1; earlier results are discarded.
                        callback.actionDidFinish(new HybridActionError(1, "invalid param packages"), null);
                        return;
                    }
                }

                callback.actionDidFinish(null, ret);
            }
        });
    }
}
