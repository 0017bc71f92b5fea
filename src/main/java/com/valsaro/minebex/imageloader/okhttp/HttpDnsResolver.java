/*
 * OkHttp Dns implementation that resolves a host through the DnsCacheManager HTTPDNS cache when
 * CdnConfig enables it. It falls back to the system resolver when that is off or returns no usable
 * record. Each non-empty lookup stores the first address as text per host.
 * CdnSwitcher.reportLoadFailure reads these through getCachedAddress to spot a host resolved to
 * loopback.
 */
package com.valsaro.minebex.imageloader.okhttp;

import com.bumptech.glide.f.e;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

public final class HttpDnsResolver implements Dns {
    private static final Dns systemDns = Dns.SYSTEM;

    //简单的host缓存，记录host解析到的第一个ip
    private static final ConcurrentHashMap<String, String> hostCache = new ConcurrentHashMap<> ();

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            List<InetAddress> list = lookupHttpDns(host);
            // An empty result leaves any earlier entry in place, so the cache keeps the last
            // non-empty answer.
            if (list != null && list.size()>0){
                hostCache.put (host, list.get (0).getHostAddress ());
            }
            return list;
        }catch (UnknownHostException ex){
            e.e ("HttpDns","e:" + ex);
            throw ex;
        }
    }

    private static List<InetAddress> lookupHttpDns(String host) throws UnknownHostException {
        try {
            // 外部配置属性启用HTTPDNS
            if (CdnConfig.isHttpDnsEnabled()) {
                DnsRecord[] dnsRecords = DnsCacheManager.getInstance().resolve(host);

                e.g("dnsInfo", "infoList == null hostname:" + host);
                if (dnsRecords != null && dnsRecords.length > 0) {
                    // Only the first record is used; any further records from resolve are ignored.
                    DnsRecord record = dnsRecords[0];
                    if (record != null) {
                        String ip = DnsUtils.toIpString(record.ip);
                        if (CdnConfig.debugEnabled){
                            e.b ("HttpDns", "[HttpDns] lookup from httpDns: " + host + " --> " + ip);
                        }
                        // The value is an IP literal, so getAllByName parses it into one address
                        // without another lookup.
                        return Arrays.asList(InetAddress.getAllByName(ip));
                    }
                }
            }
        } catch (Throwable t) {
            e.f ("HttpDns",t.getMessage());
            throw t;
        }
        // 均没有启动httpdns，或者httpdns没抓到就回到系统的dns
        return systemDns.lookup(host);
    }

    public static String getCachedAddress(String host){
        return hostCache.get (host);
    }

}
