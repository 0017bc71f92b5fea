/*
 * Wraps a product message JSON cell, exposing hint and item tag from the fields, plus a message
 * that lives only in this object.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayProductMessageCell extends ItemCell<Object> {

    /**
     * Not read from the JSON; it stays null until setMessage is called.
     */
    private String message;

    public PayProductMessageCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getHint(){
        return getStringValueFromFields("hint");
    }

    public String getItemTag(){
        return getStringValueFromFields("item_tag");
    }

    public String getMessage(){
        return message;
    }

    public void setMessage(String message){
        this.message = message;
    }
}
