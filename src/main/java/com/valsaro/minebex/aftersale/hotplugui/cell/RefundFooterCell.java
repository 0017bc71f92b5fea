/*
 * Footer cell that turns the btn_lists JSON array in its fields into ActionLink objects, one per
 * array element.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ActionLink;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

public class RefundFooterCell extends ItemCell<ReturnApplyInfo> {
    public RefundFooterCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Returns null when fields has no btn_lists entry, and an empty list when the array is empty.
     * Otherwise Gson maps each element to an ActionLink, and the list keeps array order.
     */
    public List<ActionLink> getBtnList() {
        JsonArray jsonArray = fields.getAsJsonArray("btn_lists");
        if (jsonArray != null) {
            List<ActionLink> results = new ArrayList<>();
            // A new Gson is built on every call, so each call rebuilds the list instead of caching
            // it.
            Gson gson = new Gson();
            for (JsonElement element : jsonArray) {
                ActionLink actionLink = gson.fromJson(element, ActionLink.class);
                results.add(actionLink);
            }
            return results;
        } else {
            return null;
        }
    }
}
