/*
 * Wraps a refund hint JSON cell for presale and seven-day refunds, exposing the refund and presell
 * texts and the left icon as strings from the fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支持开售退款和七天无理由退款
 */
public class PayPresellSevenDayRefundHintCell extends ItemCell<Object> {

    public PayPresellSevenDayRefundHintCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getRefundText() {
        return getStringValueFromFields("refund");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }
    public String getPresellText() {
        return getStringValueFromFields("presell");
    }
}
