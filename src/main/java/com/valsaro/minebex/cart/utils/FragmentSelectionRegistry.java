/*
 * Keeps one process-wide, synchronized map from CartFragment to a selected flag, reached through
 * Instance.getInstance(). Fragments enter as unselected through register or reset. selectAll flips
 * every entry, and unregister removes one. Weak keys let a fragment that is no longer referenced
 * elsewhere drop out even without unregister.
 */
package com.valsaro.minebex.cart.utils;

import com.valsaro.minebex.cart.activity.CartFragment;

import java.util.Map;
import java.util.WeakHashMap;

public final class FragmentSelectionRegistry {


    public static final class Instance {
        private static final FragmentSelectionRegistry instance = new FragmentSelectionRegistry();

        public static FragmentSelectionRegistry getInstance() {
            return instance;
        }
    }


    /**
     * WeakHashMap holds its keys weakly, so an entry disappears once its fragment is garbage
     * collected.
     */
    private WeakHashMap<CartFragment, Boolean> selections = new WeakHashMap<>();


    private FragmentSelectionRegistry() {
    }


    public synchronized void selectAll() {
        // Only fragments already in the map are affected; selectAll adds no entries.
        for (Map.Entry<CartFragment, Boolean> entry : selections.entrySet()) {
            entry.setValue(true);
        }
    }


    public synchronized boolean isSelected(CartFragment fragment) {
        // Fragments that were never registered, or have been removed, report false instead of a
        // null Boolean that would fail on unboxing.
        if (selections.containsKey(fragment)) {
            return selections.get(fragment);
        }

        return false;
    }


    public synchronized void register(CartFragment fragment) {
        selections.put(fragment, false);
    }

    public synchronized void reset(CartFragment fragment) {
        selections.put(fragment, false);
    }


    public synchronized void unregister(CartFragment fragment) {
        selections.remove(fragment);
    }


}
