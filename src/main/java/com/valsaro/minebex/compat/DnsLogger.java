/*
 * Forwards each DNS-cache log line to MinebexLogger at info level, under the same tag.
 */
package com.valsaro.minebex.compat;

import com.minebex.log.MinebexLogger;
import com.valsaro.dns.dnscache.log.DnsLogListener;

public final class DnsLogger implements DnsLogListener {

    @Override
    public final void onLog(String tag, String msg) {
        MinebexLogger.getLogger(tag).info(msg);
    }
}
