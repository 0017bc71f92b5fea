/*
 * Remembers the last address each host resolved to: HttpDns.lookup stores the first returned
 * address and getCachedIp reads it back, from one static map shared by all callers.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 域名解析缓存
 */
public final class DnsCache {

    private final static Map<String, String> hostIpMap = new HashMap<>();

    public static void cacheResolvedAddress(String hostname, List<InetAddress> inetAddresses) {
        // A null or empty result keeps any earlier entry.
        if (inetAddresses == null || inetAddresses.size() <= 0) {
            return;
        }

        InetAddress address = inetAddresses.get(0);
        hostIpMap.put(hostname, address.getHostAddress());
    }

    public static String getCachedIp(String hostname) {
        String ip = hostIpMap.get(hostname);
        // With no entry, a fixed label is returned instead, chosen by the last proxy check in
        // HttpDns.
        if (TextUtils.isEmpty(ip)) {
            if (HttpDns.isProxyDetected()) {
                ip = "连接代理";
            } else {
                ip = "暂未解析";
            }
        }
        return ip;
    }
}
