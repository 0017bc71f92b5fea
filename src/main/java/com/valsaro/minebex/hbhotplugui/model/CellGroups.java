package com.valsaro.minebex.hbhotplugui.model;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回的json，解析为viewType
 */
public final class CellGroups {
    /**
     * top section's cells
     */
    public List<ItemCell> topCells = new ArrayList<ItemCell>();

    /**
     * middle section's cells
     */
    public List<ItemCell> middleCells = new ArrayList<ItemCell>();
    /**
     * bottom section's cells
     */
    public List<ItemCell> bottomCells = new ArrayList<ItemCell>();

}
