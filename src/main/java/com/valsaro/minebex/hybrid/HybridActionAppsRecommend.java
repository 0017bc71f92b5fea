/*
 * Opens the link given in the page's "appUrl" as a browsable VIEW intent, with any launch failure
 * only logged and no callback result sent.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionAppsRecommend implements HybridAction {
    @Override
    public void doAction(JSONObject postData, WebView webView, final Context context, HybridCallback callback) {
        if (context != null) {
            try {
                String url = postData.optString("appUrl");
                // A missing or empty "appUrl" does nothing and sends no result.
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector means the intent resolves only by its
                    // action, category and data.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
