/*
 * Resolves a host name through the app's DnsCacheManager and gives the page the first address as a
 * plain string. An empty host is answered with an invalid-parameter error, and a null or empty
 * lookup result with a failed error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;

import org.json.JSONObject;

public class HybridActionHttpDns implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {
        // optString returns an empty string for a missing host, which the check below turns into
        // the invalid-parameter error.
        String host = param.optString("host");
        if (TextUtils.isEmpty(host)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("host"), null);
            return;
        }
        DnsCacheManager cacheManager = DnsCacheManager.getInstance();
        DnsRecord[] records = cacheManager.resolve(host);
        if (records != null && records.length > 0) {
            // Only the first record's ip is returned, even when the lookup gives several.
            callback.actionDidFinish(null, records[0].ip);
        } else {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
