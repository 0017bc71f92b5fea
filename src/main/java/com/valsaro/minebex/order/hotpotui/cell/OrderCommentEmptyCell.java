package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Cell shown when there are no comments, with a description and an optional button.
 */
public class OrderCommentEmptyCell extends ItemCell<Object> {
    public OrderCommentEmptyCell(JsonObject data) {
        super(data);
    }

    public String getDesc(){
        return getStringValueFromFields("desc");
    }

    public String getButtonText(){
        // With no "button" object, returns an empty string instead of null.
        JsonObject button = getJsonObjectFromFields("button");
        if (button != null) {
            String text = button.has("text") ? button.get("text").getAsString() : null;
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    public JsonObject getBtnAction() {
        JsonObject button = getJsonObjectFromFields("button");
        // A "button" that is missing, has no keys or has no "action" gives null. Otherwise "action"
        // is read as an object.
        if (button != null && button.size() > 0 && button.has("action")) {
            return button.get("action").getAsJsonObject();
        }
        return null;
    }
}
