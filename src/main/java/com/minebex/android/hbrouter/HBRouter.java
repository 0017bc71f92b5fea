package com.minebex.android.hbrouter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.action.HBAction;
import com.minebex.android.hbrouter.interceptor.JumpInvoker;
import com.minebex.android.hbrouter.interceptor.LoginInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens screens and actions by route ("obm://bb/base/webview?url=..."). The routes come from the
 * HBRouterMapping tables, one per bundle: init() loads the white-listed bundles, the others load on
 * the first route that is not found. Any scheme but http(s) is read as the app scheme.
 */
public final class HBRouter {

    /**
     * find() skips the scheme node, so routes mapped before setScheme still match.
     */
    public static String URL_SCHEME = "obm";
    /** Further web hosts whose links may carry a route (see HBPath). */
    public static String sCompatURLRegex = "";

    /**
     * Load order: among routes with equal argument counts, the one registered first wins.
     */
    private static final String[] BUNDLES = {"Core", "Home", "Mine", "Message", "identify", "search", "vip",
            "Weex", "HBSDK", "Compat"};
    private static final List<String> loadedBundles = new ArrayList<>();
    private static final List<Route> routes = new ArrayList<>();
    /**
     * Null means init() loads every bundle.
     */
    private static List<String> bundlesWhiteList;

    private static final class Route {
        String value;
        HBPath path;
        Class<?> target;
        HBExtraTypes extras;
        boolean login;
        boolean action;
    }

    public static void setScheme(String scheme) {
        // An empty scheme keeps the default one.
        if (!TextUtils.isEmpty(scheme)) {
            URL_SCHEME = scheme;
        }
    }

    /**
     * Only init() reads this; bundles left out still load on the first route that is not found.
     */
    public static void setBundlesWhiteList(String[] bundles) {
        bundlesWhiteList = Arrays.asList(bundles);
    }

    public static synchronized void init() {
        for (String bundle : BUNDLES) {
            if (bundlesWhiteList == null || bundlesWhiteList.contains(bundle)) {
                loadBundle(bundle);
            }
        }
    }

    private static synchronized void loadAll() {
        for (String bundle : BUNDLES) {
            loadBundle(bundle);
        }
    }

    /**
     * A bundle is marked loaded before loading, so a missing or failing table is never retried.
     * Callers hold the class lock.
     */
    private static void loadBundle(String bundle) {
        if (loadedBundles.contains(bundle)) {
            return;
        }
        loadedBundles.add(bundle);
        try {
            // For "Compat" this is com.minebex.android.hbrouter.HBRouterMappingCompat; both
            // methods are static and called with no receiver.
            Class<?> mapping = Class.forName(HBRouter.class.getName() + "Mapping" + bundle);
            mapping.getMethod("map").invoke(null);
            mapping.getMethod("mapAction").invoke(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only path, target, extras and login are kept; the tables call sort() when they are done.
     */
    public static synchronized void map(String path, Class<?> target, HBExtraTypes extras, boolean login,
                                        String version, boolean isPublic, String group, String desc) {
        Route route = new Route();
        route.value = path;
        route.path = HBPath.create(Uri.parse(URL_SCHEME + "://" + path));
        route.target = target;
        route.extras = extras;
        route.login = login;
        routes.add(route);
    }

    public static synchronized void mapAction(String path, Class<? extends HBAction> action) {
        Route route = new Route();
        route.value = path;
        route.path = HBPath.create(Uri.parse(URL_SCHEME + "://" + path));
        route.target = action;
        route.action = true;
        routes.add(route);
    }

    /** Routes with fewer ":argument" segments are tried first. */
    public static synchronized void sort() {
        Collections.sort(routes, new Comparator<Route>() {
            @Override
            public int compare(Route a, Route b) {
                // Counts are small, so this subtraction cannot overflow. Collections.sort is
                // stable, so equal routes keep their registration order.
                return arguments(a.path) - arguments(b.path);
            }
        });
    }

    private static int arguments(HBPath path) {
        int count = 0;
        for (HBPath p = path; p != null; p = p.next()) {
            if (p.isArgument()) {
                count++;
            }
        }
        return count;
    }

    private static synchronized Route find(HBPath path) {
        // Pass 0 searches the loaded tables. On a miss, all tables load and pass 1 searches once
        // more.
        for (int pass = 0; pass < 2; pass++) {
            for (Route route : routes) {
                // the scheme node is skipped: app links of any scheme, and web links rewritten to a
                // route (see HBPath), match by host and path
                if (HBPath.match(route.path.next(), path.next())) {
                    return route;
                }
            }
            if (loadedBundles.size() == BUNDLES.length) {
                break;
            }
            loadAll();
        }
        return null;
    }

    /** The path of a link; an app link gets the app scheme, so that HBPath reads "action" links. */
    private static HBPath toPath(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return HBPath.create(uri);
        }
        return HBPath.create(uri.buildUpon().scheme(URL_SCHEME).build());
    }

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean open(Context context, String url, int flag) {
        return !TextUtils.isEmpty(url) && open(context, Uri.parse(url), null, flag);
    }

    public static boolean open(Context context, String url, Bundle bundle) {
        return !TextUtils.isEmpty(url) && open(context, Uri.parse(url), bundle, 0);
    }

    public static boolean open(Context context, Uri uri) {
        return open(context, uri, null, 0);
    }

    public static boolean open(Context context, Uri uri, Bundle bundle, int flag) {
        if (context == null || uri == null) {
            return false;
        }
        HBPath path;
        Uri target;
        Route route;
        try {
            path = toPath(uri);
            // read before find(), which may load tables and so create other paths
            target = path.getUri();
            route = find(path);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (route == null) {
            return false;
        }
        // Later puts win, in this order: the caller's bundle, then query parameters, then
        // transferred names, then path arguments.
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        Map<String, String> transfer = route.extras != null ? route.extras.getTransfer() : null;
        for (String key : target.getQueryParameterNames()) {
            // For a repeated key, Uri returns the first value, already decoded.
            String value = target.getQueryParameter(key);
            extras.putString(key, value);
            if (transfer != null && transfer.containsKey(key)) {
                extras.putString(transfer.get(key), value);
            }
        }
        // Route and link nodes are walked in step; an argument node takes the link's value at the
        // same place.
        for (HBPath p = route.path, v = path; p != null; p = p.next(), v = v.next()) {
            if (p.isArgument()) {
                extras.putString(p.argument(), v.value());
            }
        }
        try {
            if (route.action) {
                // The action needs a no-argument constructor; failures are caught below and give
                // false.
                HBAction action = (HBAction) route.target.newInstance();
                action.init(context);
                Map<String, String> params = new HashMap<>();
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    params.put(key, value == null ? null : String.valueOf(value));
                }
                action.handleParams(params, null);
                return true;
            }
            // This holds the matched route pattern, not the link, and is set for screens only.
            extras.putString("router_target", route.value);
            // When intercepted, the result is still true, though the login action opened instead
            // of this screen.
            if (route.login && LoginInterceptor.intercept(context)) {
                return true;
            }
            new JumpInvoker(route.target.getName(), extras).invoke(context, flag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives null for action routes, unmatched links, and unparsable or null urls.
     */
    public static Class getActivityName(String url) {
        try {
            Route route = find(toPath(Uri.parse(url)));
            return route != null && !route.action ? route.target : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The routes registered for the page's class. */
    public static List<String> getTarget(Object page) {
        if (page == null) {
            return null;
        }
        // Every table is loaded first. Classes must match exactly, so subclasses are not found.
        loadAll();
        List<String> targets = new ArrayList<>();
        synchronized (HBRouter.class) {
            for (Route route : routes) {
                if (route.target == page.getClass()) {
                    targets.add(route.value);
                }
            }
        }
        return targets;
    }

    /** Extras from a route arrive as strings, from code as typed values; both are read here. */
    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defValue) {
        Object value = bundle != null ? bundle.get(key) : null;
        return value != null ? String.valueOf(value) : defValue;
    }

    /**
     * Integer 12 or " 12 " gives 12 and Double 3.9 gives 3; "3.9" or "abc" gives defValue.
     */
    public static int getInt(Bundle bundle, String key, int defValue) {
        Object value = bundle != null ? bundle.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value != null ? Integer.parseInt(String.valueOf(value).trim()) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
