/*
 * Rewrites plain http URLs to https unless one of three things applies: the global switch is off,
 * the host matches a whitelist entry, or the host is an IPv4 literal. It can also rewrite https
 * back to http. The switch and the whitelist are static state shared by all callers and are
 * persisted to one private SharedPreferences file. init loads both, while addWhiteHosts and
 * forceTurnHttps change memory first and then write. turn checks the switch, then the scheme,
 * host, whitelist and IP form, in that order. Two host caches remember each whitelist verdict so
 * repeat calls skip the scan.
 */
package com.valsaro.android.httpsgate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 请求https化
 */
public final class HttpsGate {

    /**
     * 日志开关
     */
    private static final boolean DEBUG = false;

    /**
     * http转换为https全局开关
     */
    private static volatile boolean sEnable = true;

    // 当前默认状态
    private static final boolean INIT_STATE = true;
    // http协议
    private static final String PROTOCOL_HTTP = "http";
    // https协议
    private static final String PROTOCOL_HTTPS = "https";
    // 全局唯一TAG
    private static final String TAG = "HttpsGate";
    // SharedPreferences 标记
    private static final String SPF_TAG = "https_gate_spf_enable";
    // 开启https服务的状态
    private static final String KEY_ENABLE = "key_enable";
    // 不进行处理的域名
    private static final String KEY_WHITE_HOSTS = "key_white_hosts";
    // 不支持https的白名单域名用
    private static final Set<String> DOMAIN_WHITE_LIST = Collections.synchronizedSet(new HashSet<String>());
    // 默认名单
    private static final Set<String> DEFAULT_WHITE_LIST = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            new String[]{
                    "c.shop.example",
                    "company.example", //所有*.company.example均不转https
                    "static-a.example", //所有*.static-a.example均不转https
                    "static-b.example", //所有*.static-b.example均不转https
                    // 又拍云
                    "upaiyun.com",
                    "ip.chinaz.com",
                    // 蜻蜓fm
                    "qingting.fm",
                    // 友盟
                    "umeng.com",
                    "pull.live.shop.example",
                    // 个推
                    "igexin.com",
                    "pull2.live.shop.example",
                    "getui.com",
                    "qq.com",
            }
    )));
    // 非https请求的地址
    private static final String SCHEME_OF_HTTP = "http://";
    // ip地址
    public static final String REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
    // 缓存在白名单内的host
    private static final Set<String> INVALID_HOST_CACHE = Collections.synchronizedSet(new HashSet<String>());
    // 有效的host，它是不在白名单内的，也要缓存
    private static final Set<String> VALID_HOST_CACHE = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Loads the persisted switch and merges the saved whitelist into the in-memory set; when no
     * list was ever saved, the built-in default hosts are merged instead. With a null context
     * nothing is loaded, so the switch stays on and the whitelist holds only entries added through
     * addWhiteHosts.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        sEnable = load_enable(context);
        // addAll merges rather than replaces, so hosts added before init are kept, and a second
        // init adds nothing the set already holds.
        DOMAIN_WHITE_LIST.addAll(load_hosts(context));
    }

    /**
     * 添加白名单
     *
     * @param context
     * @param urls
     */
    public static void addWhiteHosts(Context context, List<String> urls) {
        // A null list is ignored; otherwise the whole merged set, not just the new entries, is
        // written, so the stored list mirrors memory.
        if (urls != null) {
            DOMAIN_WHITE_LIST.addAll(urls);
            save(context, DOMAIN_WHITE_LIST);
        }
    }

    /**
     * 添加白名单
     *
     * @param context
     * @param hosts
     */
    public static void addWhiteHosts(Context context, String[] hosts) {
        // Same as the List overload; the array is wrapped by Arrays.asList, merged, and the full
        // set is saved.
        if (hosts != null) {
            DOMAIN_WHITE_LIST.addAll(Arrays.asList(hosts));
            save(context, DOMAIN_WHITE_LIST);
        }
    }

    /**
     * 强制开启or关闭https统一
     *
     * @param enable
     */
    public static void forceTurnHttps(Context context, boolean enable) {
        // The volatile write is seen by turn on other threads at once, while the preference write
        // happens later through apply.
        sEnable = enable;
        save(context, sEnable);
    }

    /**
     * 按照设定，把http链接转换为https
     *
     * @param httpUrl 原链接
     * @return
     */
    public static String turn(String httpUrl) {
        // 1 判断总开关
        if (!sEnable) {
            return httpUrl;
        }
        // 2 判断是否是http,不是，就不处理
        if (!isHttpURL(httpUrl)) {
            return httpUrl;
        }
        // 3 比较白名单
        final String hostName = getHostName(httpUrl);
        if (TextUtils.isEmpty(hostName)) {
            return httpUrl;
        }
        // Matching is by substring, so "cdn.company.example" matches the "company.example" entry
        // and stays on http.
        if (isInWhiteList(hostName)) {
            return httpUrl;
        }
        if (checkIsIpUrl(httpUrl)) {
            return httpUrl;
        }
        // 4 转换协议
        final StringBuilder sb = new StringBuilder(httpUrl);
        sb.replace(0, PROTOCOL_HTTP.length(), PROTOCOL_HTTPS);
        return sb.toString();
    }

    /**
     * 判断是否是ip url
     *
     * @param url
     * @return
     */
    private static boolean checkIsIpUrl(String url) {
        boolean isIpUrl = false;
        try {
            // The platform parser is used here instead of getHostName, so a port or query is not
            // part of the host; any exception is printed and counts as not an IP.
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                isIpUrl = Pattern.matches(REGEX_IP, host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isIpUrl;
    }

    /**
     * 把https的转换为http
     *
     * @param url
     * @return
     */
    public static String turnOff(final String url) {
        if (!isHttpsURL(url)) {
            return url;
        }
        final StringBuilder sb = new StringBuilder(url);
        sb.replace(0, PROTOCOL_HTTPS.length(), PROTOCOL_HTTP);
        return sb.toString();
    }

    /**
     * 保存是否开启https功能标志位
     *
     * @param context
     * @param enable
     */
    private static void save(final Context context, final boolean enable) {
        // Both save methods write to the same preference file under different keys; apply is
        // asynchronous and reports no failure.
        SharedPreferences spf = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = spf.edit();
        e.putBoolean(KEY_ENABLE, enable);
        e.apply();
    }

    /**
     * 保存白名单域名
     *
     * @param context
     */
    private static void save(final Context context, final Set<String> list) {
        SharedPreferences spf = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = spf.edit();
        e.putStringSet(KEY_WHITE_HOSTS, list);
        e.apply();
    }

    /**
     * 读取上次的https状态(enable, disable)
     *
     * @return
     */
    private static boolean load_enable(final Context context) {
        SharedPreferences spf = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE);
        // INIT_STATE makes conversion start switched on when nothing has been saved.
        return spf.getBoolean(KEY_ENABLE, INIT_STATE);
    }

    /**
     * 读取保存的白名单域名
     *
     * @return
     */
    private static Set<String> load_hosts(final Context context) {
        SharedPreferences spf = context.getSharedPreferences(SPF_TAG, Context.MODE_PRIVATE);
        // The default set is returned only when no list was ever saved; once one is saved, it is
        // returned instead, and it holds the defaults only if they were in memory at save time.
        return spf.getStringSet(KEY_WHITE_HOSTS, DEFAULT_WHITE_LIST);
    }


    /**
     * @param enable
     * @deprecated {@link #forceTurnHttps}
     */
    @Deprecated
    public static void goodgame(final Context context, final boolean enable) {
        // Same effect as forceTurnHttps: sets the switch and persists it.
        sEnable = enable;
        save(context, sEnable);
    }

    /**
     * 从http协议的url中抽取出域名.
     *
     * @param urlStr 目标url
     * @return 域名
     */
    public static String getHostName(final String urlStr) {
        // Only the scheme test is case-insensitive; the returned host keeps the input's case, and
        // turn uses it for whitelist lookups.
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }
        String tempStr = urlStr.trim();
        final String lowStr = tempStr.toLowerCase();

        if (lowStr.startsWith(SCHEME_OF_HTTP)) {
            int pos = tempStr.indexOf("/", SCHEME_OF_HTTP.length() + 1);
            if (pos > SCHEME_OF_HTTP.length()) {
                tempStr = tempStr.substring(SCHEME_OF_HTTP.length(), pos);
            } else {
                tempStr = tempStr.substring(SCHEME_OF_HTTP.length());
            }
        } else if (lowStr.startsWith("https://")) {
            String httpsProtocol = "https://";
            int pos = tempStr.indexOf("/", httpsProtocol.length() + 1);
            if (pos > httpsProtocol.length()) {
                tempStr = tempStr.substring(httpsProtocol.length(), pos);
            } else {
                tempStr = tempStr.substring(httpsProtocol.length());
            }
        } else if (tempStr.indexOf("/", 1) > 1) {
            // 截取到第一个 / 之前
            return tempStr.substring(0, tempStr.indexOf("/", 1));
        }
        // Holds the extracted host for http and https URLs, or the trimmed input itself when it
        // has no scheme and no slash after its first character.
        return tempStr;
    }

    /**
     * 判断是否是https协议的url
     *
     * @param url
     * @return
     */
    public static boolean isHttpsURL(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-sensitive, and "://" is not required after the prefix.
        if (url.startsWith(PROTOCOL_HTTPS)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是http协议的url
     *
     * @param url
     * @return
     */
    public static boolean isHttpURL(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(SCHEME_OF_HTTP)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the host contains any whitelist entry. The two caches are consulted before
     * the scan, and after a scan the host is added to one of them, so later calls for it skip the
     * loop.
     */
    private static boolean isInWhiteList(final String host) {
        // 如果在有效的反向缓存中，不在白名单中返回
        if (VALID_HOST_CACHE.contains(host)) {
            return false;
        }
        // 如果在缓存中，返回true
        if (INVALID_HOST_CACHE.contains(host)) {
            return true;
        }
        final Set<String> tmpSet = DOMAIN_WHITE_LIST;
        // Without this lock, a concurrent addWhiteHosts could make the loop throw
        // ConcurrentModificationException.
        synchronized (tmpSet) {
            for (String s : tmpSet) {
                // The first whitelist entry contained in the host decides. The iteration holds the
                // synchronizedSet's lock.
                if (host.contains(s)) {
                    INVALID_HOST_CACHE.add(host);
                    return true;
                }
            }
        }
        // 否则添加到反向缓存中，是有效的模式
        VALID_HOST_CACHE.add(host);
        // A host that matches no entry is remembered as convertible, so later calls answer from
        // VALID_HOST_CACHE.
        return false;
    }

    /**
     * 获取开启的状态
     *
     * @return
     */
    public static boolean getState() {
        // Reads the volatile switch as last set by init, forceTurnHttps or goodgame.
        return sEnable;
    }
}
