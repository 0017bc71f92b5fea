/*
 * Reads a title and two sub-lines on the left, an image on the right and two time strings. Each
 * value is fetched by key from the cell's fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单状态
 */
public class OrderStatusCell extends ItemCell<Object> {

    public OrderStatusCell(JsonObject json) {
        super(json);
    }

    /**
     * The status text is stored under left_title_text, not under a status key.
     */
    public String getStatusText() {
        return getStringValueFromFields("left_title_text");
    }

    public String getSub1Text() {
        return getStringValueFromFields("left_sub1_text");
    }

    public String getSub2Text() {
        return getStringValueFromFields("left_sub2_text");
    }

    public String getRightImage() {
        return getStringValueFromFields("right_img");
    }

    /**
     * 时间1
     */
    public String getTime1() {
        // Both times come back as raw strings; no parsing or formatting happens here.
        return getStringValueFromFields("time1");
    }

    /**
     * 时间2
     */
    public String getTime2() {
        return getStringValueFromFields("time2");
    }

}
