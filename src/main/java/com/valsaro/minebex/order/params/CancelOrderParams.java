/*
 * Builds cancel-order parameters from a click event: the order id from its oid parameter and, when
 * the event carries a dialog JSON object, that object parsed into a CancelOrderDialogModel;
 * otherwise dialog stays null.
 */
package com.valsaro.minebex.order.params;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.order.model.CancelOrderDialogModel;

/**
 * 取消订单参数类封装
 */
public final class CancelOrderParams {
    public String orderId;
    public CancelOrderDialogModel dialog;

    public CancelOrderParams(UnknownClickEvent event) {
        orderId = event.getParam("oid");
        JsonObject dialogObject = event.getObjectParam("dialog");
        if (dialogObject != null) {
            dialog = JsonUtils.parse(dialogObject, CancelOrderDialogModel.class);
        } else {
            dialog = null;
        }
    }
}
