/*
 * Wraps a payment-method section JSON cell that adds no accessors to ItemCell.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 *支付方式
 */
public class PayTypesSectionCell extends ItemCell<Object> {
    public PayTypesSectionCell(JsonObject jsonObject) {
        super(jsonObject);
    }
}
