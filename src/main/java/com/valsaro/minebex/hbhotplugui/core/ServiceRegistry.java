/*
 * Keeps one service object per class key; registering the same class again replaces the earlier
 * entry, and lookup returns null for a class never registered.
 */
package com.valsaro.minebex.hbhotplugui.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a type to its registered service instance.
 */
public final class ServiceRegistry {

    private Map<Class<?>, Object> services = new HashMap<>();

    public final void register(Class<?> type, Object service) {
        services.put(type, service);
    }

    public final Object lookup(Class<?> type) {
        return services.get(type);
    }

}
