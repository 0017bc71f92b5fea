/*
 * Turns a Uri into a singly linked chain of segments for route matching: the root holds the scheme
 * plus "://", then the host, then each path part. create first rewrites some links. Web links on
 * listed domains that carry a JSON app-info parameter are rebuilt from its target and protocol,
 * and app-scheme action links are rebuilt from their query. match compares two chains node by
 * node, and the last created Uri sits in a static field shared by every path.
 */
package com.minebex.android.hbrouter;

import android.net.Uri;
import android.text.TextUtils;

import com.minebex.android.hbrouter.util.MapQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

public class HBPath {
    public static final String MINEBEX_ACTION = "action";
    public static final String MINEBEX_APPINFO_PARAM = "beibeiapp_info";
    /**
     * Action links whose target is one of these are returned unchanged instead of being rebuilt.
     */
    public static final String[] filterTargets = new String[]{"bb/user/login", "login"};
    /**
     * Static, so getUri on any path returns the Uri from the most recent create call.
     */
    private static Uri mUri;
    private String value;
    private HBPath next;
    public Object exception;

    private HBPath(String value) {
        this.value = value;
    }

    public static boolean match(HBPath fullPath, HBPath matchPath) {
        HBPath f1, f2;
        if (fullPath.length() != matchPath.length()) {
            return false;
        } else {
            f1 = fullPath;
            f2 = matchPath;

            do {
                if (f1 == null) {
                    return true;
                }

                if (!f1.match(f2)) {
                    break;
                }

                f1 = f1.next();
                f2 = f2.next();
            } while (true);

            return false;
        }
    }

    public static HBPath create(Uri uri) {
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("You must special a scheme on uri");
        } else {
            HBPath root = new HBPath(uri.getScheme() + "://");
            Uri temp = handleMinebexUri(uri);
            mUri = temp;
            String path = temp.getPath() == null ? "" : temp.getPath();
            path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            path = temp.getHost() + path;
            parse(root, path);
            return root;
        }
    }

    private static Uri handleMinebexUri(Uri uri) {
        Uri query;
        try {
            String host = uri.getHost();
            boolean matchMinebexUrl = uri.toString().startsWith("http://") || uri.toString().startsWith("https://");
            // Subdomains count, since isHostOf requires a dot before the domain, so m.minebex.com
            // matches and xminebex.com does not; the HBRouter regex adds further hosts.
            boolean matchMinebexHost = isHostOf(host, "minebex.com")
                    || isHostOf(host, "beicdn.com")
                    || isHostOf(host, "yuerbao.com")
                    || isHostOf(host, "ubei.com")
                    || isHostOf(host, "beidian.com")
                    || isHostOf(host, "beidai.com")
                    || isHostOf(host, "youtuan.com")
                    || isHostOf(host, "beicang.com")
                    || host.matches(HBRouter.sCompatURLRegex);
            query = uri;
            if (matchMinebexUrl && matchMinebexHost) {
                String appMinebexInfo = uri.getQueryParameter(MINEBEX_APPINFO_PARAM);
                if (!TextUtils.isEmpty(appMinebexInfo)) {
                    Map<String, String> appInfoQuery = fromJson(appMinebexInfo);
                    query = getQueryUri(appInfoQuery);
                }
            } else if (uri.toString().startsWith(HBRouter.URL_SCHEME + "://") && host.contains(MINEBEX_ACTION)) {
                // App-scheme links whose host contains "action" carry the route in the target and
                // protocol entries of their query.
                String rawQuery = uri.getQuery();
                if (!TextUtils.isEmpty(rawQuery)) {
                    Map<String, String> params = MapQuery.splitQuery(rawQuery);

                    for (String target : filterTargets) {
                        if (params.get("target").equals(target)) {
                            return uri;
                        }
                    }

                    query = getQueryUri(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }

        // getQueryUri returns null for an empty map, and any exception above also returns the
        // input, so the Uri is never lost.
        return query != null ? query : uri;
    }

    private static boolean isHostOf(String host, String domain) {
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    private static Uri getQueryUri(Map<String, String> params) {
        Uri uri = null;
        if (params != null && params.size() > 0) {
            // Both keys are removed from the caller's map, so only the remaining entries become
            // the query.
            String target = params.remove("target");
            String protocol = params.remove("protocol");
            if (TextUtils.isEmpty(protocol)) {
                protocol = HBRouter.URL_SCHEME;
            }

            String temp = protocol.concat("://").concat(target);
            if (!TextUtils.isEmpty(target) && !params.isEmpty()) {
                String query = MapQuery.urlEncodeUTF8(params);
                uri = Uri.parse(temp.concat("?").concat(query));
            } else {
                uri = Uri.parse(temp);
            }
        }

        return uri;
    }

    public Uri getUri() {
        return mUri;
    }

    private static void parse(HBPath root, String path) {
        String[] split = path.split("/");
        HBPath node = root;

        for (String s : split) {
            node.next = new HBPath(s);
            node = node.next;
        }

    }

    public HBPath next() {
        return this.next;
    }

    /**
     * Counts this node and every following one, so a root with two segments after it gives 3.
     */
    public int length() {
        HBPath tmp = this;
        int count = 1;

        while (true) {
            tmp = tmp.next;
            if (tmp == null) {
                return count;
            }

            ++count;
        }
    }

    private boolean match(HBPath matchPath) {
        // Only this node's ':' prefix makes it a wildcard; the other node's value is compared
        // literally.
        return this.isArgument() || this.value.equals(matchPath.value);
    }

    public boolean isArgument() {
        return this.value.startsWith(":");
    }

    public String argument() {
        return this.value.substring(1);
    }

    public String value() {
        return this.value;
    }

    public boolean isHttp() {
        // True for the root node of an http or https Uri, since its value is the scheme plus
        // "://".
        String value = this.value.toLowerCase();
        return value.startsWith("http://") || value.startsWith("https://");
    }

    private static Map<String, String> fromJson(String json) {
        Type type = (new TypeToken<Map<String, String>>() {
        }).getType();
        return (Map) (new Gson()).fromJson(json, type);
    }
}
