/*
 * Builds a hot-plug UI cell from one JSON node: the optional cell_id becomes the id, the attribute
 * map comes from properties, else fields, else the node itself, and an optional action object
 * becomes the click event through ClickEventFactory.
 */
package com.valsaro.minebex.aftersale.hotplugui;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

public class AsItemCell extends ItemCell<ReturnApplyInfo> {

    public AsItemCell(JsonObject data) {
        if (data.has("cell_id")) {
            cellId = data.get("cell_id").getAsString();
        }

        if (data.has("properties")) {
            fields = data.getAsJsonObject("properties");
        } else if (data.has("fields")) {
            fields = data.getAsJsonObject("fields");
        } else {
            fields = data;
        }

        // Gson's getAsJsonObject gives null when action is absent, so such a cell keeps no click
        // event.
        JsonObject action = data.getAsJsonObject("action");
        if (action != null) {
            mClickEvent = ClickEventFactory.create(action);
        }
    }
}
