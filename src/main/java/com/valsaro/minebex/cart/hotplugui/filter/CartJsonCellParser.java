/*
 * Converts a JSON array into cart cells through CartCellFactory and returns them in array order.
 * Every created cell gets the same new CellContainer as its parent.
 */
package com.valsaro.minebex.cart.hotplugui.filter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.cart.hotplugui.cell.CartCellFactory;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.cell.CellContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;

import java.util.ArrayList;
import java.util.List;

public final class CartJsonCellParser implements Converter<CartModel, CellGroups> {
    public static List<ItemCell> parseCells(JsonArray cellArray) {
        // A null array gives null, and an empty array gives an empty list.
        if(cellArray == null) {
            return null;
        }

        List<ItemCell> list = new ArrayList<>();
        CellContainer container = new CellContainer();

        for(JsonElement e : cellArray) {
            // Elements that are not JSON objects, and objects for which the factory returns null,
            // are skipped.
            if(e.isJsonObject()) {
                ItemCell cell = CartCellFactory.createCell(e.getAsJsonObject());
                if(cell != null) {
                    // This shared parent is what CartCellFilter adds tip dividers to.
                    cell.setParent(container);
                    container.addCell(cell);
                    list.add(cell);
                }
            }
        }

        return list;
    }
}
