/*
 * Cell that reads a refund title, time and description from the refund_title, refund_time and
 * refund_desc keys of its fields, all as strings.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundTypeDescCell extends ItemCell<ReturnApplyInfo> {

    public RefundTypeDescCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getRefundTitle() {
        return getStringValueFromFields("refund_title");
    }

    /**
     * The time stays text and is not parsed into a number or date.
     */
    public String getRefundTime() {
        return getStringValueFromFields("refund_time");
    }

    public String getRefundDesc() {
        return getStringValueFromFields("refund_desc");
    }


}
