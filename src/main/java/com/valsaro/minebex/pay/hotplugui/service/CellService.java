package com.valsaro.minebex.pay.hotplugui.service;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.core.HotPlugComponent;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页cell的处理：列表去掉无法创建的cell，顶部只保留提示cell
 */
public final class CellService implements HotPlugComponent {

    public static List<ItemCell> processCells(List<ItemCell> cells) {
        // Drops null cells and keeps the order; a null list throws NullPointerException.
        List<ItemCell> result = new ArrayList<>(cells.size());
        for (ItemCell cell : cells) {
            if (cell != null) {
                result.add(cell);
            }
        }
        return result;
    }

    /**
     * Keeps only PayTopTipCell instances; nulls fall out because instanceof is false for null.
     */
    public static List<ItemCell> filterCells(List<ItemCell> cells) {
        List<ItemCell> result = new ArrayList<>();
        for (ItemCell cell : cells) {
            if (cell instanceof PayTopTipCell) {
                result.add(cell);
            }
        }
        return result;
    }
}
