package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionDisplayImg implements HybridAction {

    @Override
    public void doAction(final JSONObject request, WebView webView, Context context, HybridCallback callback) {


        if (context != null && context instanceof Activity) {
            // When BeidianUtils reports the Activity invalid, the action stops here without
            // starting a screen or replying.
            if (BeidianUtils.isActivityInvalid((Activity) context)) {
                return;
            }
        }

        try {
            JSONArray data = request.getJSONArray("data");
            List<String> images = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // Non-string entries are converted to their string form rather than rejected, so
                // every array slot yields one url.
                String url = data.optString(i);
                images.add(url);
            }

            Intent intent = IntentUtils.buildIntent("minebex://display_image");
            intent.putStringArrayListExtra("images", (ArrayList<String>) images);
            // Index 0 opens the viewer at the first url, e.g. data ["a","b"] shows "a" first.
            intent.putExtra("index", 0);
            ChatNavigator.startActivity((Activity) context, intent);
            callback.actionDidFinish(null, true);
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
