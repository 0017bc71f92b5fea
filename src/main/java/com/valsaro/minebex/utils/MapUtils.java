/*
 * Chainable builder that puts entries into a private HashMap. Putting a key again overwrites its
 * earlier value.
 */
package com.valsaro.minebex.utils;

import java.util.HashMap;
import java.util.Map;

public final class MapUtils {

    public final static class Builder<K, V> {
        private Map<K, V> map = new HashMap<>();

        public final Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }
    }

}
