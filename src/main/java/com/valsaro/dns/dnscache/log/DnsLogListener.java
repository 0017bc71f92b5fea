package com.valsaro.dns.dnscache.log;

/**
 * Receives the DNS cache's log lines.
 */
public interface DnsLogListener {
    /**
     * DnsCacheManager calls it with tag "dns_cache" and "host -> [ips]", on whichever thread ran
     * the query.
     */
    void onLog(String tag, String msg);
}
