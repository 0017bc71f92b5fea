/*
 * Static settings read by the CDN and DNS classes. They cover the two CDN hosts, whether
 * HttpDnsResolver queries HTTPDNS, and whether non-IO HTTP failures count toward a CDN switch.
 * They also hold a debug flag and the protocol mode that HttpsInterceptor uses to rewrite URL
 * schemes.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.text.TextUtils;

public final class CdnConfig {
    // 是否启用httpdns
    private static boolean httpDnsEnabled = true;

    /**
     * 0为http，1为https，2为都不用
     */
    private static int protocolMode = 1;

    //是否上报所有异常的 http 请求，默认关闭
    public static boolean reportAllErrors = false;

    // 域名可配置，避免在debug情况下不同的环境
    public static String primaryCdnHost = "img1.cdn.example";
    public static String secondaryCdnHost = "img2.cdn.example";

    public static boolean debugEnabled;

    /**
     * Both hosts must be non-empty or neither changes, so the pair that CdnInterceptor swaps
     * between stays consistent.
     */
    public static void setCdnHosts(String host1, String host2) {
        if (TextUtils.isEmpty(host1) || TextUtils.isEmpty(host2)) {
            return;
        }
        primaryCdnHost = host1;
        secondaryCdnHost = host2;
    }

    public static void setReportAllErrors(boolean reportAllErrors) {
        CdnConfig.reportAllErrors = reportAllErrors;
    }


    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static void setHttpDnsEnabled(boolean httpDnsEnabled) {
        CdnConfig.httpDnsEnabled = httpDnsEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        CdnConfig.debugEnabled = debugEnabled;
    }

    /**
     * At most one of the three mode checks is true; for a value other than 0, 1 or 2 all are false
     * and HttpsInterceptor leaves the scheme as it is.
     */
    public static boolean isHttpsMode() {
        return protocolMode == 1;
    }

    public static boolean isHttpMode() {
        return protocolMode == 0;
    }

    public static boolean isPassThrough() {
        return protocolMode == 2;
    }
}
