/*
 * Status row with a title string and a finished flag read from its fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundStatusCell extends ItemCell<ReturnApplyInfo> {
    public RefundStatusCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The flag comes from the status key read as a boolean. The key is named status, not finish.
     */
    public boolean isFinish() {
        return getBooleanValueFromFields("status");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
