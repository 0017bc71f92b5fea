/*
 * Splits a PayListModel into the top, middle and bottom cell lists of a CellGroups, building every
 * cell through PayCellFactory. Only middle cells, taken from mGroups, are tied to one shared
 * CellContainer and given the model's mExtendsObj as business data; footer and header cells are
 * added bare. A null model returns the freshly built CellGroups with nothing added.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.cell.CellContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.ArrayList;
import java.util.List;

public final class PayListConverter implements Converter<PayListModel, CellGroups> {
    public static CellGroups convert(PayListModel userInfo) {
        CellGroups groups = new CellGroups();

        if (userInfo != null) {

            JsonArray groupArray = userInfo.mGroups;
            List<ItemCell> item;
            // A null mGroups leaves middleCells untouched rather than failing.
            if (groupArray == null) {
                item = null;
            } else {
                item = new ArrayList<>();
                // all middle cells share one parent container
                CellContainer container = new CellContainer();
                // Every kept cell gets the same container as parent and is also added to it, so
                // the container ends up holding the middle cells in JSON order.
                for (JsonElement element : groupArray) {
                    // Non-object entries such as JSON nulls or plain values are skipped, as are
                    // rows PayCellFactory returns null for.
                    if (element.isJsonObject()) {
                        ItemCell cell = PayCellFactory.createCell(element.getAsJsonObject());
                        if (cell != null) {
                            cell.setParent(container);
                            cell.setBizData(userInfo.mExtendsObj);
                            container.addCell(cell);
                            item.add(cell);
                        }
                    }
                }
            }

            if (item != null) {
                groups.middleCells.addAll(item);
            }

            //footer item
            JsonObject footer = userInfo.mFooter;
            if (footer != null) {
                // The footer is a single object, so it yields at most one bottom cell.
                ItemCell c = PayCellFactory.createCell(footer);
                if (c != null) {
                    groups.bottomCells.add(c);
                }
            }

            //headers
            JsonArray headers = userInfo.mHeaders;
            if (headers != null) {
                for (JsonElement element : headers) {
                    // Unlike the groups loop there is no isJsonObject check, so a non-object
                    // header entry makes getAsJsonObject throw IllegalStateException.
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject != null) {
                        ItemCell cell = PayCellFactory.createCell(jsonObject);
                        if (cell != null) {
                            groups.topCells.add(cell);
                        }
                    }
                }
            }

        }


        return groups;
    }
}
