/*
 * Title row like AsTagTitleCell, but it carries a time value instead of a font weight. getTime
 * converts that value from seconds to milliseconds.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagTitleTimerCell extends AsItemCell {

    public AsTagTitleTimerCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() { return getStringValueFromFields("title"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    public String getLeftImg() { return getStringValueFromFields("left_img"); }
    public String getRightImg() { return getStringValueFromFields("right_img"); }
    public long getTime() {
        // Stays 0 when the time value cannot be parsed.
        long rt = 0;
        try {
            // The field holds seconds as a string, so "90" becomes 90000. A null or non-numeric
            // value throws, and the catch leaves 0.
            rt = Long.parseLong(getStringValueFromFields("time")) * 1000;
        } catch (Exception e){
            //ignore
        }
        return rt;
    }
}
