/*
 * Single-button cell: title, background color and an action_type string come from the fields map,
 * and a nested data object carries the button's payload. Gson can map that same data object into
 * either ShipmentPayModel or SendBackWaysModel, so the caller chooses which reading applies.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;
import com.valsaro.minebex.aftersale.model.SendBackWaysModel;
import com.valsaro.minebex.aftersale.model.ShipmentPayModel;

public class AsSingleButtonCell extends AsItemCell {

    public AsSingleButtonCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getAction() {
        return getStringValueFromFields("action_type");
    }

    /**
     * Returns null when data is absent; each call builds a new Gson and reparses the object from
     * its string form.
     */
    public ShipmentPayModel getPayInfo() {
        return getJsonObjectFromFields("data") != null ? new Gson().fromJson(getJsonObjectFromFields("data").toString(), ShipmentPayModel.class) : null;
    }

    public SendBackWaysModel getSendBackWaysInfo() {
        return getJsonObjectFromFields("data") != null ? new Gson().fromJson(getJsonObjectFromFields("data").toString(), SendBackWaysModel.class) : null;
    }

    /**
     * Returns an empty string, not null, when data or the key is missing.
     */
    public String getDataByKey(String key) {
        JsonObject dataObj = getJsonObjectFromFields("data");
        return (dataObj != null && dataObj.get(key) != null) ? dataObj.get(key).getAsString() : "";
    }

}
