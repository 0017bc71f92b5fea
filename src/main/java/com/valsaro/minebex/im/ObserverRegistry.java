/*
 * Abstract concurrent map from keys to IMModule observers. register and unregister reject null
 * keys, and register also rejects null observers, with IllegalArgumentException; both return the
 * entry that was there before.
 */
package com.valsaro.minebex.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 观察者
 *
 */
public abstract class ObserverRegistry<K> {
    Map<K, IMModule> observers = new ConcurrentHashMap<>();

    public IMModule register(K key, IMModule observer) {
        if (key == null) {
            throw new IllegalArgumentException("The key is null.");
        }

        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }

        // Returns the module previously stored under this key, or null, so a caller can tell a
        // replacement from a new entry.
        return observers.put(key, observer);
    }

    public IMModule unregister(K key) {
        if (key == null) {
            throw new IllegalArgumentException("The key is null.");
        }

        return observers.remove(key);
    }

    /**
     * Takes a String whatever K is, so it finds only entries whose key equals that string; a null
     * key makes ConcurrentHashMap throw NullPointerException.
     */
    final public IMModule get(String key) {
        return observers.get(key);
    }
}
