/*
 * Registry-driven adapter: getDataViewType turns each item's key into a registry index, and
 * createCell uses that index to fetch the factory that builds the cell.
 */
package com.valsaro.minebex.hbcell.register;

import android.text.TextUtils;

import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBSimpleCellAdapter;

public class HBDefaultSimpleCellAdapter<T> extends HBSimpleCellAdapter<T> {

    private CellRegistry registry;

    @Override
    public final HBCell createCell(final int viewType) {
        CellFactory cellFactory = registry.getFactory(viewType);
        return cellFactory.createCell();
    }

    @Override
    public final int getDataViewType(int position) {
        // A non-empty key wins if it is registered;
        // otherwise falls back to "key_default", then type 0.
        T data = items.get(position);
        if (data instanceof CellKeyed) {
            final String key = ((CellKeyed)data).getKey();
            if (!TextUtils.isEmpty(key) && registry.findFactory(key) != null) {
                return registry.indexOfKey(key);
            }
        }
        // Example with keys [banner, key_default]: an item keyed video, or one that is not
        // CellKeyed, gets type 1; an item keyed banner gets 0; with no key_default registered, the
        // fallback is 0, the first factory.
        if (registry.findFactory("key_default") != null) {
            return registry.indexOfKey("key_default");
        } else {
            return super.getDataViewType(position);
        }
    }
}
