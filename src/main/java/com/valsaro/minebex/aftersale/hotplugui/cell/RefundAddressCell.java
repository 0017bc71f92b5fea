/*
 * Return address cell typed to ReturnApplyInfo. It reads the contact name, phone and address from
 * the return_name, return_tel and return_address keys of its fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundAddressCell extends ItemCell<ReturnApplyInfo> {
    public RefundAddressCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getContactName() {
        return getStringValueFromFields("return_name");
    }

    /**
     * The phone number comes from return_tel and is returned as a string.
     */
    public String getTelphone() {
        return getStringValueFromFields("return_tel");
    }

    public String getAddress() {
        return getStringValueFromFields("return_address");
    }
}
