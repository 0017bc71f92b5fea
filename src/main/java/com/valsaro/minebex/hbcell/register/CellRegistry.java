/*
 * Maps string keys to cell factories through two lists sharing an index, and that index also
 * serves as the adapters' view type.
 */
package com.valsaro.minebex.hbcell.register;

import java.util.ArrayList;
import java.util.List;

public final class CellRegistry {

    private List<CellFactory> factories = new ArrayList<>();

    private List<String> keys = new ArrayList<>();

    /**
     * 根据key查对应位置的cell类型
     */
    public final int indexOfKey(String key) {
        // indexOf returns the first match, so a duplicate key resolves to its earliest slot, and
        // -1 when the key is absent.
        return keys.indexOf(key);
    }

    public final CellFactory getFactory(int position) {
        return factories.get(position);
    }

    /**
     * 根据key查找cell类型，未注册时返回null
     */
    public final CellFactory findFactory(String key) {
        int index = indexOfKey(key);
        return index < 0 ? null : getFactory(index);
    }

}
