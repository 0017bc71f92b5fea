/*
 * Static entry point for scheme routing: each method parses the URL, asks RouteRegistry for the
 * matching entries and runs them in table order. route runs them with a callback, routeAll
 * collects every non-null result, routeFirst keeps the first of those and execute discards them.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheme跳转管理器
 *
 */
public final class UriRouter {

    /**
     * 路由表异步加载回调
     */
    public interface LoadCallback {
    }
    
    /**
     * Used by RouteRegistry.load to open assets; when it is unset, getContext fetches the current
     * Application by reflection on ActivityThread and caches it, leaving null if that fails.
     */
    public static Context context;
    
    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    /**
     * 路由跳转入口
     *
     * @param urlStr
     * @param callback 回调，为 null 时直接返回
     */
    public static void route(final String urlStr, final ActionCallback callback) {
        // A null callback returns before the route table is even loaded, so no handler runs.
        if (callback == null) return;
        
        List<RouteRegistry> routeList = RouteRegistry.findRoutes(Uri.parse(urlStr));
        if (routeList != null && routeList.size() > 0) {
            for (RouteRegistry r : routeList) {
                r.executeWithCallback(callback);
            }
        }
    }

    /**
     * 路由跳转入口,返回指定类型，单个
     *
     * @param urlStr
     * @return 第一个非空结果
     */
    public static Object routeFirst(final String urlStr) {
        List<Object> objList = routeAll(urlStr);
        // routeAll already drops null results, so this is the first non-null result, or null when
        // nothing matched.
        return objList.isEmpty() ? null : objList.get(0);
    }

    /**
     * 路由跳转入口,返回指定类型，多个
     *
     * @param urlStr
     * @return 所有非空结果
     */
    public static List<Object> routeAll(final String urlStr) {
        List<Object> objList = new ArrayList<Object>();
        
        List<RouteRegistry> routeList = RouteRegistry.findRoutes(Uri.parse(urlStr));
        if (routeList != null && routeList.size() > 0) {
            for (RouteRegistry r : routeList) {
                Object result = r.execute();
                if (result != null) {
                    objList.add(result);
                }
            }
        }
        return objList;
    }

    /*
     * 执行匹配的Url，忽略返回结果
     */
    public static void execute(final String urlStr) {
        routeAll(urlStr);
    }
}
