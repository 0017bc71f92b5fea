/*
 * Wraps a become-seller payment-method JSON cell, exposing icon and title strings and the right
 * label's text and color through the HTML helpers. It also exposes the right_new_icon string and
 * the right icon.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付方式-成为卖家
 */
public class PayMethodToBeSellerCell extends ItemCell<Object> {
    public PayMethodToBeSellerCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getLeftIcon(){
        return getStringValueFromFields("left_icon");
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getRightTitleText() {
        return getHtmlStringValueFromFields("right_label", "text");
    }

    public int getRightTitleColor() {
        return getHtmlIntValueFromFields("right_label", "color");
    }

    /**
     * Reads right_new_icon, not right_label.
     */
    public String getRightLabel() {
        return getStringValueFromFields("right_new_icon");
    }

    public String getRightIcon(){
        return getStringValueFromFields("right_icon");
    }
}
