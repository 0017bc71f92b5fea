package com.valsaro.dns.dnscache;

import android.app.Application;

/**
 * Account of the HTTP-DNS service. signUrlTemplate is formatted with account id, host, expiry time
 * (seconds) and signature; without it no host is asked over HTTP.
 */
public final class DnsCacheConfig {
    /**
     * Null until init. DnsCacheManager.query returns null for every host while it is.
     */
    static Builder config;

    public static void init(Application application, Builder builder) {
        AppContextHolder.context = application;
        // The builder is kept as is, so later changes to its fields reach the next query.
        config = builder;
    }

    public static final class Builder {
        public String accountId;
        public String token;
        public String signUrlTemplate;

        public static Builder builder() {
            return new Builder();
        }
    }
}
