/*
 * Single display row with left and right titles, a color, an icon URL and an icon action. All are
 * strings read from the cell's fields, and RefundArbitrationResultCell reuses the row unchanged.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 简单展示一行
 */
public class RefundSimpleCell extends ItemCell<ReturnApplyInfo> {
    public RefundSimpleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitle(){
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle(){
        return getStringValueFromFields("right_title");
    }

    /**
     * Named for the right side, but it reads the plain color key.
     */
    public String getRightColor(){
        return getStringValueFromFields("color");
    }

    public String getIconUrl(){
        return getStringValueFromFields("icon_url");
    }

    /**
     * The action value is returned as a string; nothing in this class runs it.
     */
    public String getIconAction(){
        return getStringValueFromFields("icon_action");
    }
}
