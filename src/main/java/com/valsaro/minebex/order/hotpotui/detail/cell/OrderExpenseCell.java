/*
 * Reads an expense row from the cell's JSON fields: left and right texts with their colours, a
 * background colour, and a left icon with its size. Each value comes from its own key through the
 * inherited string or int lookup.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderExpenseCell extends ItemCell<Object> {
    public OrderExpenseCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftTextColor(){
        return getStringValueFromFields("left_text_color");
    }

    public String getRightTextColor(){
        return getStringValueFromFields("right_text_color");
    }

    public String getLeftText(){
        return getStringValueFromFields("left_text");
    }

    public String getRightText(){
        return getStringValueFromFields("right_text");
    }

    public String getBgColor(){
        return getStringValueFromFields("bg_color");
    }

    public String getLeftIcon(){
        return getStringValueFromFields("left_icon");
    }

    /**
     * The icon width and height are read as ints through getIntValueFromFields, while every other
     * value here is a string.
     */
    public int getLeftIconWidth(){
        return getIntValueFromFields("left_icon_width");
    }

    public int getLeftIconHeight(){
        return getIntValueFromFields("left_icon_height");
    }
}
