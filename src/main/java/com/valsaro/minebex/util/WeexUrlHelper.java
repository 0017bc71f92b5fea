/*
 * Normalises Weex page addresses. One method strips the query from a script URL unless something
 * asks to keep it: the test-environment flag together with isPvEnabled, the dev-server preference,
 * the remote switch, or a nocache parameter. The other picks a fallback web address from an
 * intent's extras.
 */
package com.valsaro.minebex.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.weex.WeexConfig;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;

public final class WeexUrlHelper {

    /**
     * Read once when the class loads, so later changes to the dev-server preference do not affect
     * this value for the life of the process.
     */
    private static boolean stripNakedUrl = NamedPreferenceUtils.getBoolean3(MinebexApp.context, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME,
            "weex_dev_disable");

    /**
     * 去掉 URL 的查询参数部分。
     * 测试环境且 isPvEnabled 为 true、weex_dev_disable 开启、禁用裸链或 URL 带有 nocache 参数时原样返回
     * @param url
     * @param isPvEnabled
     * @return
     */
    public static String stripQueryUnlessNoCache(String url, boolean isPvEnabled) {
        if(DeviceInfo.isTestEnvironment() && isPvEnabled) {
            return url;
        }
        if(stripNakedUrl) {
            return url;
        }

        if(WeexConfig.disableWeexNakedUrl()) {
            return url;
        }

        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            final String nocache = uri.getQueryParameter("nocache");
            // Any non-empty nocache value keeps the whole URL, for example "a/p.js?nocache=1".
            if(!TextUtils.isEmpty(nocache)) {
                return url;
            }
        }
        //不带 nocache 参数时去掉 ? 之后的部分
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // Without nocache, everything from the first "?" on is dropped, so "a/p.js?x=1"
            // becomes "a/p.js".
            return url.substring(0, url.indexOf("?"));
        }
        return url;
    }

    //优先使用 fallback_url，否则把 weex 的 js 地址转换成 html 地址
    public static String resolveFallbackUrl(Bundle bundle) {
        if (null == bundle ) {
            return "";
        }

        // 如果存在备用地址，直接返回
        String fallbackUrl = bundle.getString("fallback_url");
        if (!TextUtils.isEmpty(fallbackUrl)) {
            return fallbackUrl;
        } else {
            String urlBundle = bundle.getString("url","");

            // Both calls replace only the first match and take regular expressions, so the dot in
            // ".js" matches any character; for example ".../ctl/dist/weex/cart.js" becomes
            // ".../ctl/cart.html".
            if (urlBundle.contains("/ctl/dist/weex/")) {
                // Weex js 地址，替换成 html 地址
                return urlBundle.replaceFirst("/ctl/dist/weex/", "/ctl/").replaceFirst(".js",".html");
            }
        }
        // Reached when there is no fallback and the url is not a Weex script path, including when
        // the url extra is absent.
        return "";
    }
}
