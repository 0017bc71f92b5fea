/*
 * Reads a compensation cell's label and one right-side button. The button's text and action are
 * both taken from the single nested object under right_btn_text.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderCompensationCell extends ItemCell<Object> {
    public OrderCompensationCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }


    /**
     * A missing or empty right_btn_text object gives null; a non-empty one must hold a text
     * member.
     */
    public String getRightBtnText(){
        JsonObject jsonObject = getJsonObjectFromFields("right_btn_text");
        if (jsonObject != null && jsonObject.size() > 0) {
            return jsonObject.get("text").getAsString();
        }
        return null;
    }

    /**
     * Reads the same nested object as getRightBtnText; a non-empty one must hold an action member
     * that is itself a JSON object.
     */
    public JsonObject getRightBtnAction(){
        JsonObject jsonObject = getJsonObjectFromFields("right_btn_text");
        if (jsonObject != null && jsonObject.size() > 0) {
            return jsonObject.get("action").getAsJsonObject();
        }
        return null;
    }
}
