/*
 * Resolves host names for OkHttp by trying sources in order: test environment addresses, a custom
 * host, a fixed debug address, the HTTP DNS cache manager, and finally the system resolver. Each
 * earlier source applies only while detectProxy finds no proxy, so proxied traffic falls through
 * to the system lookup. lookup stores the result in DnsCache and wraps any failure, while
 * detectProxy records its finding in a static flag that DnsCache.getCachedIp reads.
 */
package com.valsaro.minebex.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public final class HttpDns implements Dns {

    /**
     * OkHttp's SYSTEM Dns, backed by InetAddress.getAllByName; it serves as the final fallback and
     * whenever useSystemDns is set.
     */
    private static final Dns systemDns = SYSTEM;
    /**
     * Holds the result of the latest detectProxy call. Each check in resolveHost runs detectProxy
     * only after its first condition holds, so this flag can still reflect an earlier lookup.
     */
    private static boolean proxyDetected = false;

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            final List<InetAddress> inetAddresses = resolveHost(hostname);
            DnsCache.cacheResolvedAddress(hostname, inetAddresses);
            if (!DnsUtils.isIpAddress(hostname)) {
                DnsCache.cacheResolvedAddress(hostname, inetAddresses);
            }
            return inetAddresses;
        } catch (Throwable e) {
            // OkHttp's Dns contract allows only UnknownHostException, so any failure, including
            // runtime errors, is rethrown as one carrying the original text.
            throw new UnknownHostException(e.toString());
        }
    }

    private static List<InetAddress> resolveHost(String hostname) throws UnknownHostException {
        final List<InetAddress> inetAddresses;

        // In the test environment with no proxy, testEnv picks the address: for example, "2"
        // selects the first fixed address and any other number the second. useSystemDns overrides
        // both, and a non-numeric testEnv throws NumberFormatException, which lookup turns into
        // UnknownHostException.
        if (!TextUtils.isEmpty(LogUtils.testEnv) && !detectProxy(MinebexApp.getApplication())) {
            if (LogUtils.useSystemDns) {
                return systemDns.lookup(hostname);
            } else {
                if (Integer.parseInt(LogUtils.testEnv) == 2) {
                    return Arrays.asList(InetAddress.getAllByName("203.0.113.1"));
                } else {
                    return Arrays.asList(InetAddress.getAllByName("203.0.113.2"));
                }
            }
        }

        // The custom host, a name or an IP string, replaces the requested host; getAllByName
        // resolves it if it is a name.
        if (!TextUtils.isEmpty(LogUtils.customHost) && !detectProxy(MinebexApp.getApplication())) {
            if (LogUtils.useSystemDns) {
                return systemDns.lookup(hostname);
            }
            return Arrays.asList(InetAddress.getAllByName(LogUtils.customHost));
        }

        // Debug builds can pin every host to one fixed address.
        if (LogUtils.isDebug && LogUtils.useFixedIp && !detectProxy(MinebexApp.getApplication())) {
            return Arrays.asList(InetAddress.getAllByName("203.0.113.3"));
        }

        // HTTP DNS is used only when the configured type is non-zero, no proxy is set and the host
        // is not already a literal IP.
        if (ConfigManager2.getInstance().getHttpDnsType() != 0 && !detectProxy(MinebexApp.getApplication())
                && !DnsUtils.isIpAddress(hostname)) {
            try {
                final DnsRecord[] dnsRecords = DnsCacheManager.getInstance().resolve(hostname);
                if (dnsRecords == null) {
                    LogUtils.log("HttpDns", "infoList == null " + " hostname:" + hostname);
                }
                if (dnsRecords != null && dnsRecords.length > 0) {
                    // Only the first record is used; its ip is turned into text, and getAllByName
                    // parses that literal without a network lookup.
                    DnsRecord info = dnsRecords[0];
                    if (info != null) {
                        String realIp = DnsUtils.toIpString(info.ip);
                        // With both test flags on, each HTTP DNS hit is reported as an analytics
                        // event naming the host and IP.
                        if (LogUtils.httpDnsTest && LogUtils.httpDnsEnabled) {
                            Map<String, String> params = new HashMap<>();
                            params.put("http_dns_enable", "yes");
                            params.put("hostname", hostname);
                            params.put("IP", realIp);
                            PageTracker.getInstance().trackEvent(null, "TEST_OPEN_HTTP_DNS", params);
                        }
                        return Arrays.asList(InetAddress.getAllByName(realIp));
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // In test mode with HTTP DNS off, each lookup that reaches the system resolver is
        // reported.
        if (LogUtils.httpDnsTest && !LogUtils.httpDnsEnabled) {
            Map<String, String> params = new HashMap<>();
            params.put("http_dns_enable", "no");
            params.put("hostname", hostname);
            PageTracker.getInstance().trackEvent(null, "TEST_CLOSE_HTTP_DNS", params);
        }

        inetAddresses = systemDns.lookup(hostname);
        return inetAddresses;
    }

    /**
     * Reads the JVM proxy properties on API 14 and above, and the android.net.Proxy getters below
     * that. A proxy counts only when a host is set and the port is not -1.
     */
    private static boolean detectProxy(Context appContext) {
        // Without a context the check reports no proxy and leaves proxyDetected unchanged.
        if (appContext == null) {
            return false;
        }
        String proxyHost;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= 14) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            // A missing port becomes -1, so a host with no port counts as no proxy; a non-numeric
            // port throws NumberFormatException, which lookup rethrows as UnknownHostException.
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } else {
            proxyHost = Proxy.getHost(appContext);
            proxyPort = Proxy.getPort(appContext);
        }
        proxyDetected = !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
        return proxyDetected;
    }

    public static boolean isProxyDetected() {
        return proxyDetected;
    }
}
