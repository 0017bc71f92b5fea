/*
 * Resolves a domain to an IP address for the web page, trying three lookup sources in turn and
 * returning a placeholder text when none of them gives an answer.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.imageloader.okhttp.HttpDnsResolver;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.DnsCache;
import com.valsaro.dns.dnscache.DnsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询域名的IP地址
 */
public class HybridActionLookupDN implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            // getString throws when domain is missing. The catch only logs, so in that case the
            // callback is never called.
            String domainName = params.getString("domain");
            // 从ip cache中找
            String ip = DnsCache.getCachedIp(domainName);
            // Order of lookup: DnsCache, then BaseApiRequest.getIP, then HttpDnsResolver's cache.
            // Each later source is tried only while the current value is not a valid IP address.
            if (!DnsUtils.isIpAddress(ip)) {
                ip = getIP(domainName);
            }
            if (TextUtils.isEmpty(ip) || !DnsUtils.isIpAddress(ip)) {
                ip = getIPFromImageLib(domainName);
            }
            // An empty result becomes the placeholder text. A non-empty value from the last source
            // that failed the IP check is still returned as it is.
            ip = TextUtils.isEmpty(ip) ? "暂未解析" : ip;
            callback.actionDidFinish(null, ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getIP(String host) {
        return BaseApiRequest.getIP(host);
    }

    private String getIPFromImageLib(String host) {
        return HttpDnsResolver.getCachedAddress(host);
    }

}
