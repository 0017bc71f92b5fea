/*
 * Returns to the caller, as text, the DNS servers of the first connected network, or a failure
 * message when none can be read.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 获取网络 Dns server
 */
public class HybridActionGetDnsServer implements HybridAction {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        String result = getDNSServer(context);
        callback.actionDidFinish(null, result);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String getDNSServer(Context context) {
        // The result is the string form of the first connected network's DNS address list; below
        // Lollipop, when no network is connected, or on any thrown error, such as a null
        // NetworkInfo or LinkProperties, a fixed failure text is returned instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "sdk版本过低，获取失败";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = cm.getAllNetworks();
            // Networks are tried in getAllNetworks order and the loop stops at the first connected
            // one.
            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo.isConnected()) {
                    LinkProperties linkProperties = cm.getLinkProperties(network);
                    return linkProperties.getDnsServers().toString();
                }
            }
        } catch (Throwable e) {
            // 出错时返回失败提示
        }
        return "网络异常，获取失败";
    }
}
