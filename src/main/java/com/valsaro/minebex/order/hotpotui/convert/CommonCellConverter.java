/*
 * Flattens a model's JSON array into one list of cells: each JSON object is turned into a cell by
 * the order cell factory, and every non-null cell is attached to a single shared container and
 * appended in order. Action cells get a top padding of 16 dp unless the cell kept just before them
 * is a summary cell, in which case the padding is zero. The result lands in the groups' middle
 * cells, and a null model yields empty groups.
 */
package com.valsaro.minebex.order.hotpotui.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.cell.CellContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class CommonCellConverter implements Converter<CommonModel, CellGroups> {

    public static CellGroups convert(CommonModel model) {
        CellGroups cellGroups = new CellGroups();
        if (model != null) {
            JsonArray array = model.mGroups;
            // Holds only the cells kept so far, so its last entry is the previous non-null cell,
            // which the padding rule below inspects.
            List<ItemCell> lastGroup = new ArrayList<>();
            CellContainer container = new CellContainer();

            for (JsonElement itemEl : array) {
                if (itemEl.isJsonObject()) {
                    // 构造分组数据
                    ItemCell itemCell = OrderCellFactory.createCell(itemEl.getAsJsonObject());
                    if (itemCell instanceof OrderActionCell) {
                        // Example: a summary cell followed by an action cell gives the action a
                        // padding of 0, while an action that comes first, or follows any other
                        // kind of cell, gets 16 dp converted to pixels.
                        if (lastGroup.isEmpty()
                                || !(lastGroup.get(lastGroup.size() - 1) instanceof OrderSummaryCell)) {
                            ((OrderActionCell) itemCell).setPaddingTop(CommonUtil.dpToPxAppContext(16.0F));
                        } else {
                            ((OrderActionCell) itemCell).setPaddingTop(0);
                        }
                    }
                    if (itemCell != null) {
                        itemCell.setParent(container);
                        container.addCell(itemCell);
                        lastGroup.add(itemCell);
                    }
                }
            }
            cellGroups.middleCells.addAll(lastGroup);
        }
        return cellGroups;
    }
}
