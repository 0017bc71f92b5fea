package com.valsaro.dns.dnscache;

/**
 * One address of a host as answered by the HTTP-DNS service.
 */
public final class DnsRecord {
    public String ip;

    /**
     * Package-private: records come only from DnsCacheManager, with ip as the text the service
     * sent.
     */
    DnsRecord(String ip) {
        this.ip = ip;
    }
}
