/*
 * Passes a cell list through unchanged: convert hands back the very reference it receives, null
 * included, with no copy.
 */
package com.valsaro.minebex.order.hotpotui.convert;

import com.valsaro.minebex.hbhotplugui.core.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.List;

public final class IdentityCellConverter implements HotPlugComponent{

    public static List<ItemCell> convert(List<ItemCell> cells) {
        return cells;
    }
}
