package com.valsaro.minebex.imageloader;

import android.content.Context;

import com.valsaro.minebex.imageloader.okhttp.ImageOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Entry of the app's image loading: ImageLoader.with(owner).load(url)...into(view) or fetch().
 */
public class ImageLoader {
    /**
     * Set through setDebug, which also switches ImageRequest.DEBUG.
     */
    public static boolean debugEnabled;
    public static boolean webpEnabled;
    public static boolean webpAnimEnabled;
    static Map<String, Object> webpConfig;

    /** Owners whose loads wait (e.g. while a list flings), and the loads held for them. */
    private static final List<Object> pausedOwners = new ArrayList<>();
    private static final List<Object[]> heldLoads = new ArrayList<>();

    /**
     * Loads are held under the request's resolved context. Pause and resume with that Context,
     * such as the activity, not with a fragment or view.
     */
    public static ImageRequest with(Object owner) {
        return new ImageRequest(owner);
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
        ImageRequest.DEBUG = debug;
    }

    public static void setUseWebp(boolean useWebp) {
        webpEnabled = useWebp;
    }

    public static void setWebpConfig(Map<String, Object> config) {
        webpConfig = config;
    }

    public static void clearMemoryCache(Context context) {
        ImageRequest.memoryCache.evictAll();
    }

    public static void clearCache(Context context) {
        clearMemoryCache(context);
        // The disk cache is only cleared once the client exists and has a cache. It has none when
        // built without an app context.
        if (ImageOkHttpClient.client != null && ImageOkHttpClient.client.cache() != null) {
            try {
                ImageOkHttpClient.client.cache().evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pausing twice does nothing more; one resume lifts it.
     */
    public static synchronized void pause(Object owner) {
        if (!pausedOwners.contains(owner)) {
            pausedOwners.add(owner);
        }
    }

    public static void resume(Object owner) {
        // Held loads are collected under the lock but started outside it.
        List<Runnable> ready = new ArrayList<>();
        synchronized (ImageLoader.class) {
            pausedOwners.remove(owner);
            for (Iterator<Object[]> it = heldLoads.iterator(); it.hasNext(); ) {
                Object[] held = it.next();
                // Owners match by identity, not equals.
                if (held[0] == owner) {
                    ready.add((Runnable) held[1]);
                    it.remove();
                }
            }
        }
        // Resumed loads go through the priority queue like new ones.
        for (Runnable load : ready) {
            ImageRequest.executor.execute(load);
        }
    }

    /** Holds the load while its owner is paused; true if held. */
    static synchronized boolean hold(Object owner, Runnable load) {
        // A null owner is never held.
        if (owner == null || !pausedOwners.contains(owner)) {
            return false;
        }
        heldLoads.add(new Object[]{owner, load});
        return true;
    }
}
