package com.valsaro.dns.dnscache;

import java.util.regex.Pattern;

public final class DnsUtils {
    /**
     * Each octet is 0 to 255, with leading zeros allowed ("010", "00"). Used with matches(), so
     * the whole string must fit.
     */
    private static final Pattern IPV4 =
            Pattern.compile("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");

    /**
     * True for an IPv4 literal, or an IPv6 one (a host name never holds ':').
     */
    public static boolean isIpAddress(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.indexOf(':') >= 0);
    }

    /**
     * The address text of a record, as InetAddress.getAllByName takes it.
     */
    public static String toIpString(String ip) {
        // Surrounding whitespace is removed. Null stays null.
        return ip == null ? null : ip.trim();
    }
}
