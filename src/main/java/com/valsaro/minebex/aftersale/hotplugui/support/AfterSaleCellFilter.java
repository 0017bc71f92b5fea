package com.valsaro.minebex.aftersale.hotplugui.support;

import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.core.HotPlugComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the body cells AsCellRegistrar has views for (the AsItemCell types); others, such as the
 * footer cell, are dropped from the list.
 */
public final class AfterSaleCellFilter implements HotPlugComponent {

    public static List<ItemCell> filter(List<ItemCell> cells) {
        // null returns null. Otherwise a new list is always returned, in the same order, and the
        // input is left as it is.
        if (cells == null) {
            return null;
        }
        List<ItemCell> filtered = new ArrayList<>(cells.size());
        for (ItemCell cell : cells) {
            // Only AsItemCell instances, subclasses included, are kept.
            if (cell instanceof AsItemCell) {
                filtered.add(cell);
            }
        }
        return filtered;
    }
}
