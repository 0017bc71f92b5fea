/*
 * Process-wide singleton mapping a position key to its AdCallback. getInstance uses double-checked
 * locking on a volatile field, so concurrent first calls still create one instance.
 */
package com.valsaro.minebex.videoads;

import com.valsaro.minebex.videoads.callback.AdCallback;

import java.util.HashMap;

public final class AdRegistry {
    private volatile static AdRegistry instance;
    // 以位置标识注册的广告回调
    public HashMap<String, AdCallback> adListeners = new HashMap<>();

    private AdRegistry() {
    }

    public static AdRegistry getInstance() {
        if (instance == null) {
            synchronized (AdRegistry.class) {
                if (instance == null) {
                    instance = new AdRegistry();
                }
            }
        }
        return instance;
    }

    public final AdCallback getListener(String pos) {
        return adListeners.get(pos);
    }

}
