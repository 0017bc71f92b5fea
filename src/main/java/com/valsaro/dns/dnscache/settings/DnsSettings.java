package com.valsaro.dns.dnscache.settings;

/**
 * Whether the HTTP-DNS service in use is the cloud one set up with its signed URL.
 */
public final class DnsSettings {
    /**
     * Static and not saved: false after every process start until set.
     */
    public static boolean aliYunEnabled;
}
