/*
 * Exposes the left and right title strings of a check-ID-card row, reading each from the cell's
 * fields on every call without keeping a copy.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderCheckIDCardCell extends ItemCell<Object> {
    public OrderCheckIDCardCell(JsonObject data) {
        super(data);
    }

    /**
     * 获取左侧标题
     * @return
     */
    public String getLeftTitle(){
        return getStringValueFromFields("left_title");
    }

    /**
     * 获取右侧标题
     * @return
     */
    public String getRightTitle(){
        return getStringValueFromFields("right_title");
    }
}
