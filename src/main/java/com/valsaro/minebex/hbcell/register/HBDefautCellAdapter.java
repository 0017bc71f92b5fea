/*
 * Registry-driven adapter over HBCellAdapter: item keys become registry indexes used as view
 * types, and createCell builds the cell from the factory at that index.
 */
package com.valsaro.minebex.hbcell.register;

import android.text.TextUtils;

import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBCellAdapter;

public class HBDefautCellAdapter<T> extends HBCellAdapter<T> {

    private CellRegistry registry;

    @Override
    public final HBCell createCell(int viewType) {
        CellFactory cellFactory = registry.getFactory(viewType);
        return cellFactory.createCell();
    }

    @Override
    public final int getDataViewType(int position) {
        T data = items.get(position);
        if (data instanceof CellKeyed) {
            final String key = ((CellKeyed)data).getKey();
            // Any non-empty key is returned without a registration check, so an unregistered key
            // yields -1; only null or empty keys reach the key_default fallback.
            if (!TextUtils.isEmpty(key)) {
                return registry.indexOfKey(key);
            }
        }
        if (registry.findFactory("key_default") != null) {
            return registry.indexOfKey("key_default");
        } else {
            return super.getDataViewType(position);
        }
    }

}
