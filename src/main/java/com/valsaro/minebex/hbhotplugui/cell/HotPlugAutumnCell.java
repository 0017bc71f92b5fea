/*
 * Cell built from a JSON object: the base constructor reads the common keys, then this keeps the
 * raw cell_data object and the template_name string.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonObject;

public class HotPlugAutumnCell extends ItemCell<Object> {
    public Object mData;
    public String mTempleName;

    public HotPlugAutumnCell(JsonObject object) {
        super(object);
        mData = object.getAsJsonObject("cell_data");
        mTempleName = object.get("template_name").getAsString();
    }
}
