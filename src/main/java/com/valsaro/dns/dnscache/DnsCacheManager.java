package com.valsaro.dns.dnscache;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.dns.dnscache.log.DnsLogListener;
import com.valsaro.dns.dnscache.log.DnsLogManager;
import com.valsaro.minebex.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Host addresses asked from the HTTP-DNS service and kept for their TTL; polling refreshes the
 * hosts already known.
 */
public final class DnsCacheManager {
    private static final DnsCacheManager INSTANCE = new DnsCacheManager();

    /** Only these hosts are asked over HTTP; null lets every host through. */
    public Set<String> hostWhitelist;
    public Timer pollingTimer;
    /**
     * 5 minutes in ms. Read only when startPolling schedules, so set it before that call.
     */
    public long pollingInterval = 5 * 60 * 1000L;

    /**
     * Both maps are filled by query. records is never emptied, so a host once answered stays in
     * the polling set.
     */
    private final Map<String, DnsRecord[]> records = new ConcurrentHashMap<>();
    private final Map<String, Long> expiry = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DnsCacheManager getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        AppContextHolder.context = application;
    }

    /**
     * Cached records while their TTL lasts, else a fresh answer; null when the service gives none.
     */
    public DnsRecord[] resolve(String host) {
        // No expiry (never answered) or a past one leads to a network query on the calling thread.
        Long expireAt = expiry.get(host);
        if (expireAt != null && expireAt > System.currentTimeMillis()) {
            return records.get(host);
        }
        // A failed refresh returns null even though the stale records stay in the cache.
        return query(host);
    }

    public void prefetch(final String[] hosts) {
        if (hosts == null) {
            return;
        }
        // Hosts are queried one after another on the single worker thread. The results only fill
        // the cache.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    query(host);
                }
            }
        });
    }

    public synchronized void startPolling() {
        // A second start does nothing. The method is synchronized with stopPolling.
        if (pollingTimer != null) {
            return;
        }
        // Daemon timer, so it does not keep the process alive.
        pollingTimer = new Timer("dns_polling", true);
        pollingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // ConcurrentHashMap keys iterate weakly consistently, so query may put into
                // records during this loop.
                for (String host : records.keySet()) {
                    query(host);
                }
            }
        }, pollingInterval, pollingInterval);
    }

    public synchronized void stopPolling() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }

    private DnsRecord[] query(String host) {
        DnsCacheConfig.Builder config = DnsCacheConfig.config;
        // Missing config, blank template or host, or a host outside a set whitelist gives null
        // without any network call.
        if (config == null || TextUtils.isEmpty(config.signUrlTemplate) || TextUtils.isEmpty(host)
                || (hostWhitelist != null && !hostWhitelist.contains(host))) {
            return null;
        }
        // Expiry in seconds ten minutes ahead: at 1700000000 s the URL carries 1700000600.
        long t = System.currentTimeMillis() / 1000L + 600;
        // Arguments in template order: account id, host, expiry, signature. The signature is the
        // hex MD5 of "host-token-expiry", e.g. "a.example-tok-1700000600".
        String url = String.format(Locale.US, config.signUrlTemplate, config.accountId, host, t,
                md5(host + "-" + config.token + "-" + t));
        // The debug direct address (the stand-in server) replaces the service's address (and the
        // empty segment of a blank account id).
        if (!TextUtils.isEmpty(LogUtils.directIp)) {
            url = url.replaceFirst("^http://[^/]+/+", "http://" + LogUtils.directIp + "/");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 5 s to connect and 5 s per read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 counts as no answer and leaves the cache as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            JSONArray ips = answer.optJSONArray("ips");
            if (ips == null || ips.length() == 0) {
                return null;
            }
            DnsRecord[] result = new DnsRecord[ips.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = new DnsRecord(ips.getString(i));
            }
            // Stored only after every entry is read, so an error partway leaves the old records.
            records.put(host, result);
            DnsLogListener logger = DnsLogManager.getInstance().logger;
            if (logger != null) {
                logger.onLog("dns_cache", host + " -> " + ips);
            }
            // ttl is in seconds, 60 when missing: ttl 300 keeps the answer for 300000 ms.
            expiry.put(host, System.currentTimeMillis() + answer.optLong("ttl", 60) * 1000L);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        // The body is decoded as UTF-8.
        return out.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte. A negative byte prints as its unsigned value,
                // e.g. -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are present on every Java platform, so this is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
