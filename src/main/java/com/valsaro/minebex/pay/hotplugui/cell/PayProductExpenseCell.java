/*
 * Wraps an order expense JSON cell, exposing title, left icon, promotion, sku and num as plain
 * strings. Price is taken as the rich_text entry of the price field through the HTML helper.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单费用列表
 */
public class PayProductExpenseCell extends ItemCell<Object> {
    public PayProductExpenseCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getPromotion() {
        return getStringValueFromFields("promotion");
    }

    public String getSKU() {
        return getStringValueFromFields("sku");
    }

    /**
     * Price is the only value read as rich text.
     */
    public String getPrice() {
        return getHtmlStringValueFromFields("price", "rich_text");
    }

    public String getNum() {
        return getStringValueFromFields("num");
    }
}
