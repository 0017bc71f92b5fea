/*
 * Holds cells in insertion order; addCell appends without checking for null or duplicates.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import java.util.ArrayList;
import java.util.List;

public final class CellContainer {

    private List<ItemCell> cells = new ArrayList<>();

    public final void addCell(ItemCell cell) {
        cells.add(cell);
    }

}
