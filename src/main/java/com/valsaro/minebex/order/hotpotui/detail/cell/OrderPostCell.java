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
        // With no button, or a button that lacks the key, the getters return an empty string.
        JsonObject btnObject = getJsonObjectFromFields("button");
        if (btnObject != null) {
            return btnObject.has("icon") ? btnObject.get("icon").getAsString() : "";
        }
        return "";
    }

    public String getText(){
        JsonObject btnObject = getJsonObjectFromFields("button");
        if (btnObject != null) {
            return btnObject.has("text") ? btnObject.get("text").getAsString() : "";
        }
        return "";
    }

    public String getTextColor(){
        JsonObject btnObject = getJsonObjectFromFields("button");
        if (btnObject != null) {
            return btnObject.has("text_color") ? btnObject.get("text_color").getAsString() : "";
        }
        return "";
    }

    public JsonObject getBtnAction(){
        JsonObject btnObject = getJsonObjectFromFields("button");
        // An empty button object gives null, as does a missing one or one without "action";
        // "action" must be a JSON object.
        if (btnObject != null && btnObject.size() > 0 && btnObject.has("action")) {
            return btnObject.get("action").getAsJsonObject();
        }
        return null;
    }
}
