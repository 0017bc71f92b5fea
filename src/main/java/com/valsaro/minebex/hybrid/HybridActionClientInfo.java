/*
 * Answers a page's request for client information. It builds the device info JSON string, parses
 * it into a string map, adds the network operator name under "carrier" and serializes the map
 * again. The result goes to the callback as a JSONObject. If any enrichment step throws, the
 * unmodified device string is still returned, and only a failure to parse the final string reports
 * the generic failed error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.core.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得客户端信息，并补充运营商名称（carrier）
 */
public class HybridActionClientInfo implements HybridAction {

    @Override
    public void doAction(JSONObject jsonParams, WebView webView, Context context, HybridCallback callback) {
        // Kept as the fallback: if anything in the next block throws, this original string is the
        // one parsed and returned.
        String jsonRet = DeviceInfo.buildClientInfo(true);

        try {
            // The TypeToken subclass carries the generic type HashMap<String, String> so the JSON
            // can be read into a string map.
            HashMap<String, String> retMap = JsonUtils.fromJson2(jsonRet,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getNetworkOperatorName();
            // An empty or null operator name is stored as "", so once this step runs the key is
            // always present.
            retMap.put("carrier", TextUtils.isEmpty(operator) ? "" : operator);
            jsonRet = JsonUtils.toJson(retMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A JSONException here reaches the page as the failed error, not as partial data.
            callback.actionDidFinish(null, new JSONObject(jsonRet));
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
