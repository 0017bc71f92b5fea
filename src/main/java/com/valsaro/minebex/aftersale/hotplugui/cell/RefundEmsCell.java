/*
 * Shipment cell for a refund. It reads the refund id, apply time, company, shipment id and
 * delivery time as strings from the cell's fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundEmsCell extends ItemCell<ReturnApplyInfo> {
    public RefundEmsCell(JsonObject jsonObject) {
        super(jsonObject);
    }


    public String getRefundId() {
        return getStringValueFromFields("refund_id");
    }

    public String getRefundApplyTime() {
        // The time is returned as a raw string and not parsed.
        return getStringValueFromFields("refund_apply_time");
    }

    public String getEmsCompany() {
        return getStringValueFromFields("ems_company");
    }

    public String getEmsId() {
        return getStringValueFromFields("ems_id");
    }

    /**
     * The getter name drops the ems prefix, but it reads the ems_delivery_time key.
     */
    public String getDeliveryTime() {
        return getStringValueFromFields("ems_delivery_time");
    }
}
