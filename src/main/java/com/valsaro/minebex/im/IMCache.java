/*
 * Static, process-wide registry keyed by strings. It holds hybrid callbacks in two maps, handlers
 * and listeners, plus IMModule observers and a single current key. Keys come from keyFor, which
 * derives them from a Context's hash code, so each page context gets its own slot. The put and get
 * methods are synchronized on the class.
 */
package com.valsaro.minebex.im;

import android.content.Context;

import com.valsaro.android.hbhybrid.HybridCallback;

import java.util.HashMap;
import java.util.Map;

public final class IMCache {
    /*Hybrid回调*/
    private static Map<String, HybridCallback> hybridHandlers = new HashMap<>();
    /**
     * Kept separate from hybridHandlers, so the same key can hold one handler and one listener at
     * once.
     */
    private static Map<String, HybridCallback> hybridListeners = new HashMap<>();

    synchronized public static void putHybridHandler(String key, HybridCallback handler) {
        hybridHandlers.put(key, handler);
    }

    synchronized public static HybridCallback getHybridHandler(String key) {
        return hybridHandlers.get(key);
    }

    public static void removeHybridHandler(String key) {
        hybridHandlers.remove(key);
    }

    synchronized public static void putHybridListener(String key, HybridCallback handler) {
        hybridListeners.put(key, handler);
    }

    synchronized public static HybridCallback getHybridListener(String key) {
        return hybridListeners.get(key);
    }

    public static void removeHybridListener(String key) {
        hybridListeners.remove(key);
    }

    /*多页面观察者*/
    private static Map<String, IMModule> imObservers = new HashMap<>();

    synchronized public static void putObserver(String key, IMModule imSubject) {
        // The first registration wins: a later putObserver for a key that already holds a module
        // is ignored until removeObserver clears that key.
        if (imObservers.get(key) == null) {
            imObservers.put(key, imSubject);
        }
    }

    synchronized public static IMModule getObserver(String key) {
        return imObservers.get(key);
    }

    public static void removeObserver(String key) {
        imObservers.remove(key);
    }

    /**
     * One value for the whole process; it is set, read and cleared without any locking.
     */
    private static String currentKey;

    public static void setCurrentKey(String key) {
        currentKey = key;
    }

    public static String getCurrentKey() {
        return currentKey;
    }

    public static void clearCurrentKey() {
        currentKey = null;
    }

    //提供key计算方法
    public static String keyFor(Context context) {
        // Every null context maps to the fixed key IM_null, so all such callers share one slot.
        if (context == null) {
            return "IM_null";
        } else {
            // Example: a context whose hashCode is 12345 gets the key IM_12345; distinct objects
            // with equal hash codes share a key.
            return "IM_" + context.hashCode();
        }
    }
}
