/*
 * Wraps a return-to-cart JSON cell, exposing its title and left icon as strings read from the
 * title and left_icon fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 返回购物车
 */
public class PayReturnBackCell extends ItemCell<Object> {
    public PayReturnBackCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }
}
