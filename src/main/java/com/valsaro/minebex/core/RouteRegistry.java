/*
 * Route table loaded from the bundle.json asset: each entry names a handler class by package and
 * name, together with the exact beibeiaction URI that triggers it. findRoutes loads the table on
 * first use, then keeps the entries whose exact URI equals the request with its query removed. The
 * parsed query is stored on the shared entry, so execute and executeWithCallback pass the handler
 * the query from the most recent findRoutes call.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteRegistry {

    /**
     * Shared table, replaced as a whole by parseRoutes; when it is null or empty, findRoutes loads
     * it synchronously.
     */
    private static List<RouteRegistry> routes;
    
    /**
     * Overwritten on every prefix match: null when the URI has no query, otherwise the typed
     * values from parseQuery.
     */
    private Map<String, Object> params;

    private String name;
    private String packageName;
    private String exactUri;

    /**
     * Raw ActionHandler created by reflection through a no-argument constructor; stays null when
     * the class cannot be loaded, and execute and executeWithCallback catch the resulting
     * exception.
     */
    private ActionHandler action;

    public RouteRegistry() {
        super();
    }

    /**
     * A missing field or a bad prefix is only logged, leaving a half-built entry with null fields
     * that parseRoutes leaves out of the list.
     */
    private RouteRegistry(JSONObject item) {
        try {
            name = item.getString("name").trim();
            
            String p = item.getString("package");
            if (p != null) {
                packageName = p.trim();
            }
            // 约定所有 uri 以 beibeiaction 标签开头
            String exactUri = item.getString("exact_uri");
            if (!exactUri.startsWith("beibeiaction")) {
                throw new IllegalArgumentException("Scheme Error, Please Start with beibeiaction");
            }
            // 参数 uri 在外面提前截取
            this.exactUri = exactUri;
            try {
                // The class name is package plus name, e.g. package com.a and name B load com.a.B;
                // a failure here still keeps the entry, because exactUri is already set.
                action = (ActionHandler) Class.forName(packageName + "." + name).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object execute() {
        Object res = null;
        try {
            // Passes no callback, so an AbstractAction returns the value of its returning variant;
            // any Throwable is printed and yields null.
            res = action.handleParams(params, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * Only errors thrown from the handler reach the callback, through onError; success and
     * completion are left to the handler.
     */
    public void executeWithCallback(ActionCallback callback) {
        try {
            action.handleParams(params, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public synchronized static List<RouteRegistry> findRoutes(Uri uri) {
        // An empty table is reloaded on every lookup, so a bundle with no valid entries is read
        // again each time.
        if (routes == null || routes.size() <= 0) {
            load(null);
        }

        List<RouteRegistry> matchedRoutes = null;
        if (routes != null) {
            matchedRoutes = new ArrayList<RouteRegistry>();
            
            for (RouteRegistry r : routes) {
                String urlStr = uri.toString();

                boolean isUrlAMatch = false;
                if (urlStr.startsWith(r.exactUri)) {
                    // 存在问号？
                    int queryStart = urlStr.lastIndexOf("?");
                    // Reset on every prefix match so a query from an earlier lookup does not carry
                    // over into this one.
                    r.params = null;
                    // 带参数URI
                    if (queryStart > 0) {
                        r.params = parseQuery(uri);
                        // 截取防问号
                        urlStr = urlStr.substring(0, queryStart);
                    }
                    // 比对参数URI
                    isUrlAMatch = r.exactUri.equals(urlStr);
                }
                
                if (isUrlAMatch) {
                    matchedRoutes.add(r);
                }
            }
        }
        return matchedRoutes;
    }

    /**
     * Without a listener the table is parsed on the calling thread; with one, loadVersion hands
     * parsing to a BundleLoader thread. If the first attempt throws, the same read is tried once
     * more.
     */
    public static void load(UriRouter.LoadCallback listener) {
        Context context = UriRouter.getContext();
        try {
            InputStream is = context.getAssets().open("bundle.json"); 

            // The whole asset is read into one buffer sized by available() and decoded with the
            // platform default charset.
            int size = is.available();  
            // Read the entire asset into a local byte buffer.  
            byte[] buffer = new byte[size];  
            is.read(buffer);  
            is.close();  
            // Convert the buffer into a string.  
            String json = new String(buffer, 0, size);

            JSONObject bundle = new JSONObject(json);
            loadVersion(bundle.getString("version"), bundle, listener);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                InputStream is = context.getAssets().open("bundle.json");

                int size = is.available();
                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // Convert the buffer into a string.
                String json = new String(buffer, 0, size);

                JSONObject bundle = new JSONObject(json);
                loadVersion(bundle.getString("version"), bundle, listener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
    
    /**
     * Types each query value: true or false in any case become Boolean, decimals with a point
     * become Double, whole numbers become Long, and anything else stays a String. E.g.
     * a=TRUE&b=-1.5&c=42&d=x gives true, -1.5, 42L and "x"; a leading plus is accepted only for
     * decimals, so +3 stays a String.
     */
    private static Map<String, Object> parseQuery(Uri url) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            Set<String> set = url.getQueryParameterNames();
            for (String key : set) {
                String v = url.getQueryParameter(key);
                // A missing value is stored as the empty string.
                if (v == null) v = "";
                if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) {
                    params.put(key, Boolean.valueOf(v));
                } else if (v.matches("(\\-|\\+){0,1}\\d*\\.\\d+")) {
                    try {
                        params.put(key, Double.valueOf(v));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        params.put(key, v);
                    }
                } else if (v.matches("\\-{0,1}\\d+")) {
                    try {
                        // Digits beyond the long range throw here and are kept as the original
                        // String.
                        params.put(key, Long.valueOf(v));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        params.put(key, v);
                    }
                } else {
                    params.put(key, v);
                }
            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean loadVersion(String version, JSONObject bundle, UriRouter.LoadCallback callback) {
        // Only version 1.0.0 is accepted; any other value throws, and load's catch prints it.
        if (!version.equals("1.0.0")) {
            throw new UnsupportedOperationException("Unknown version " + version);
        }
        try {
            //Bundles
            JSONArray bundles = bundle.getJSONArray("bundles");
            if (callback == null) {
                parseRoutes(bundles);
            } else if (loader == null) {
                loader = new BundleLoader(bundles);
                loadHandler = new LoadHandler(callback);
                loader.start();
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Thread that parses the routes away from the caller's thread and then posts message 1 to
     * loadHandler.
     */
    static final class BundleLoader extends Thread {
        private JSONArray bundles;
        
        public BundleLoader(JSONArray bs) {
            bundles = bs;
        }
        
        @Override
        public final void run() {
            parseRoutes(bundles);
            loadHandler.obtainMessage(1).sendToTarget();
        }
        
    }
    
    static BundleLoader loader;
    static LoadHandler loadHandler;
    
    // DO NOT use non-static. it will cause memory leak
    static final class LoadHandler extends Handler {
        private UriRouter.LoadCallback listener;
        
        /**
         * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
         * called load, and that thread must have one.
         */
        public LoadHandler(UriRouter.LoadCallback callback) {
            listener = callback;
        }
        
        @Override
        public final void handleMessage(Message msg) {
            // Message 1 from BundleLoader resets the static loader state so that a later load with
            // a listener can start a new thread.
            if (msg.what == 1) {
                loader = null;
                loadHandler = null;
                listener = null;
            }
        }
    }

    /**
     * Builds a new list and swaps it in with one assignment, so the table is never seen partly
     * filled; entries whose exactUri stayed null are dropped, and an array element that is not an
     * object is skipped.
     */
    static void parseRoutes(JSONArray bundles) {
        List<RouteRegistry> registries = new ArrayList<RouteRegistry>(bundles.length());
        for (int i=0; i<bundles.length(); i++) {
            JSONObject item = null;
            try {
                item = bundles.getJSONObject(i);
                RouteRegistry registry = new RouteRegistry(item);
                if (registry.exactUri != null) {
                    registries.add(registry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RouteRegistry.routes = registries;
    }

}
