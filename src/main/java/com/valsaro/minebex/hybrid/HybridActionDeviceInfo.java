/*
 * Reports the device's network type to the web page as {"wifi": value}. The value is "wifi" for a
 * WIFI reading and "wwan" for any other non-empty reading.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionDeviceInfo implements HybridAction {
    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        JSONObject result = new JSONObject();
        try {
            String networkType = DeviceInfo.getNetworkType();
            // An empty type is put unchanged. A null type leaves the key out, because
            // JSONObject.put with a null value removes the mapping.
            if (!TextUtils.isEmpty(networkType)) {
                networkType = TextUtils.equals(networkType, "WIFI") ? "wifi" : "wwan";
            }
            result.put("wifi", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.actionDidFinish(null, result);
    }

}
