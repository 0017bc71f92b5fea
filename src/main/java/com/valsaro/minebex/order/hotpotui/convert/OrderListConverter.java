/*
 * Builds the order list's flat cell sequence from a model whose groups are JSON arrays: each array
 * becomes its cells, in order, preceded by a bundle divider cell. Every group gets its own
 * container, shared only by that group's cells. With warmNativeCaller set, the first cell's type
 * decides whether the divider is skipped. Elements of the groups array that are not arrays are
 * dropped with no divider.
 */
package com.valsaro.minebex.order.hotpotui.convert;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.CellContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;
import com.valsaro.minebex.order.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

public final class OrderListConverter implements Converter<OrderListModel, CellGroups> {

    public static CellGroups convert(OrderListModel model, boolean warmNativeCaller) {
        CellGroups cellGroups = new CellGroups();
        if (model != null) {
            for (int i = 0; i < model.mGroups.size(); i++) {
                // 构造分组数据
                JsonElement element = model.mGroups.get(i);
                if (element.isJsonArray()) {
                    // The type lookup runs only on this path. Any failure in it, such as an empty
                    // group, a first element that is not an object or a missing cell_type, is
                    // caught and leaves the type empty, so that group still gets a divider.
                    if (warmNativeCaller) {
                        String cellType = "";
                        try {
                            if (element.getAsJsonArray() != null && !element.getAsJsonArray().isJsonNull()) {
                                JsonObject cellObj = element.getAsJsonArray().get(0).getAsJsonObject();
                                if (cellObj != null) {
                                    cellType = cellObj.get("cell_type").getAsString();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Example: with the flag set, a group led by balance_head adds its cells
                        // with no divider, while a following group led by any other type gets a
                        // divider first.
                        if (TextUtils.equals(cellType, "tax_head") || TextUtils.equals(cellType, "pre_sale_item")
                                || TextUtils.equals(cellType, "balance_head") || TextUtils.equals(cellType, "indicator")) {
                            // 这些类型的分组不需要分割线
                        } else {
                            cellGroups.middleCells.add(new BundleDividerLineCell(0xfff5f5f5));
                        }
                    } else {
                        // Without the flag, every array group is preceded by a divider, empty ones
                        // included.
                        cellGroups.middleCells.add(new BundleDividerLineCell(0xfff5f5f5));
                    }
                    List middleCells = cellGroups.middleCells;
                    JsonArray groupArray = element.getAsJsonArray();
                    ArrayList<ItemCell> cells;
                    if (groupArray == null) {
                        cells = null;
                    } else {
                        cells = new ArrayList<>();
                        CellContainer container = new CellContainer();
                        for (JsonElement itemEl : groupArray) {
                            if (itemEl.isJsonObject()) {
                                ItemCell itemCell = OrderCellFactory.createCell(itemEl.getAsJsonObject());
                                if (itemCell != null) {
                                    itemCell.setParent(container);
                                    container.addCell(itemCell);
                                    cells.add(itemCell);
                                }
                            }
                        }
                    }
                    // A group holding no objects, or only ones the factory rejects, adds nothing
                    // beyond its divider.
                    middleCells.addAll(cells);
                }
            }
        }
        return cellGroups;
    }
}
