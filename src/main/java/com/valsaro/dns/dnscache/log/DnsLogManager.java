package com.valsaro.dns.dnscache.log;

/**
 * Holds the listener the DNS cache logs to; null keeps it quiet.
 */
public final class DnsLogManager {
    private static final DnsLogManager INSTANCE = new DnsLogManager();

    /**
     * Read on every successful query, so a change takes effect with the next answer.
     */
    public DnsLogListener logger;

    public static DnsLogManager getInstance() {
        return INSTANCE;
    }
}
