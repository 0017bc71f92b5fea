/*
 * Turns a RefundDetail into CellGroups by walking its component JSON: each object in bodys becomes
 * a middle cell, the single footer object a bottom cell, and each object in header a top cell.
 * AsCellFactory builds every cell, and each one is tagged with the model's biz data. Array order
 * is kept within each list.
 */
package com.valsaro.minebex.aftersale.hotplugui.support;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsCellFactory;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;

public final class RefundDetailConverter implements Converter<RefundDetail, CellGroups> {

    public static CellGroups convert(RefundDetail model) {
        // A null model gives null, while a model with no component object gives an empty
        // CellGroups, so callers must handle both cases.
        if (model == null) {
            return null;
        }
        CellGroups result = new CellGroups();
        JsonObject data = model.mComponentJsonObject;
        if (data != null) {
            //body
            JsonArray bodysJsonArray = data.getAsJsonArray("bodys");
            if (bodysJsonArray != null) {
                for (JsonElement element : bodysJsonArray) {
                    // Entries in the array that are not objects, such as strings or JSON nulls,
                    // are skipped rather than passed to the factory.
                    if (element.isJsonObject()) {
                        ItemCell cell = AsCellFactory.createCell(element.getAsJsonObject());
                        // Null cells are skipped; every added cell is given the model's biz data.
                        if (cell != null) {
                            cell.setBizData(model.mBizData);
                            result.middleCells.add(cell);
                        }
                    }
                }
            }

            //footer
            JsonObject footerJsonObject = data.getAsJsonObject("footer");
            // The footer is one object, not an array, so at most one bottom cell is added.
            if (footerJsonObject != null) {
                ItemCell cell = AsCellFactory.createCell(footerJsonObject);
                if (cell != null) {
                    cell.setBizData(model.mBizData);
                    result.bottomCells.add(cell);
                }
            }

            //header
            JsonArray headerJsonArray = data.getAsJsonArray("header");
            // Header runs after body and footer, but each section fills its own list, so this
            // order does not change the result.
            if (headerJsonArray != null) {
                for (JsonElement element : headerJsonArray) {
                    if (element.isJsonObject()) {
                        ItemCell cell = AsCellFactory.createCell(element.getAsJsonObject());
                        if (cell != null) {
                            cell.setBizData(model.mBizData);
                            result.topCells.add(cell);
                        }
                    }
                }
            }

        }
        return result;
    }

}
