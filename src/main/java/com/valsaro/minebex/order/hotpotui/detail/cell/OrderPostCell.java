package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Post row: a target plus one "button" object giving icon, text, colour and action.
 */
public class OrderPostCell extends ItemCell<Object> {
    public OrderPostCell(JsonObject fields) {
        super(fields);
    }


    public String getTarget() {
        return getStringValueFromFields("target");
    }

    public String getIcon(){
        // With no button the getters return an empty string. A button that lacks the key makes get
        // return null, and the call then throws.
        JsonObject btnObject = getJsonObjectFromFields("button");
        if (btnObject != null) {
            return btnObject.get("icon").getAsString();
        }
        return "";
    }

    public String getText(){
        JsonObject btnObject = getJsonObjectFromFields("button");
        if (btnObject != null) {
            return btnObject.get("text").getAsString();
        }
        return "";
    }

    public String getTextColor(){
        JsonObject btnObject = getJsonObjectFromFields("button");
        if (btnObject != null) {
            return btnObject.get("text_color").getAsString();
        }
        return "";
    }

    public JsonObject getBtnAction(){
        JsonObject btnObject = getJsonObjectFromFields("button");
        // An empty button object gives null, as does a missing one; "action" must be a JSON
        // object.
        if (btnObject != null && btnObject.size() > 0) {
            return btnObject.get("action").getAsJsonObject();
        }
        return null;
    }
}
