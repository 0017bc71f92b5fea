/*
 * Opens CertificateDownloadActivity for the page's image URL and item id.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.compat.download.CertificateDownloadActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionCertificateDownload implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {
        try {
            // Both keys are required: getString and getInt throw JSONException when a key is
            // missing, and that leads to the invalid "data" error below.
            String url = postData.getString("img_url");
            int itemId = postData.getInt("item_id");
            Intent intent = new Intent(context, CertificateDownloadActivity.class);
            intent.putExtra("img_url", url);
            intent.putExtra("item_id", itemId);
            // A failure to start is only logged, so the page still receives true.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.actionDidFinish(null, true);
        } catch (JSONException e){
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
