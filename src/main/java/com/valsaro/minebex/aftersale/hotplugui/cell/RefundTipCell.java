/*
 * Tip row with a title, a link URL taken from link_url and a remaining time taken from left_time.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundTipCell extends ItemCell<ReturnApplyInfo> {

    public RefundTipCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getUrl() {
        return getStringValueFromFields("link_url");
    }

    /**
     * Returned as the stored int. Unlike AsTagTitleTimerCell.getTime, it is not converted to
     * milliseconds.
     */
    public int getLeftTime() {
        return getIntValueFromFields("left_time");
    }
}
