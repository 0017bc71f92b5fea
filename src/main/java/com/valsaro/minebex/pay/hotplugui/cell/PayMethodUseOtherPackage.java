/*
 * Wraps a JSON cell for using another package, exposing its icon and title and the use_package
 * value taken from the click event's parameters.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 使用其他美贝或者红包
 */
public class PayMethodUseOtherPackage extends ItemCell<Object> {
    public PayMethodUseOtherPackage(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTittleLabel() {
        return getStringValueFromFields("title_label");
    }

    public int getUsePackage() {
        // Integer.parseInt throws NumberFormatException, uncaught here, when the text of
        // use_package is not a decimal integer, for example "1.0".
        return Integer.parseInt(mClickEvent.getParamsExcept("parameters").get("use_package").toString());
    }
}
