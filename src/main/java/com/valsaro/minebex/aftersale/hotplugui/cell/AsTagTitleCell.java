/*
 * Title row that reads its text, colors and optional left and right images as strings. It also
 * derives a bold flag from a numeric font weight.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagTitleCell extends AsItemCell {

    /**
     * Threshold for treating a font weight as bold.
     */
    private static final int MIN_FONT_WEIGHT = 600;

    public AsTagTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() { return getStringValueFromFields("title"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    public String getLeftImg() { return getStringValueFromFields("left_img"); }
    public String getRightImg() { return getStringValueFromFields("right_img"); }
    /**
     * A weight of 700 gives true and 400 gives false; exactly 600 counts as bold because the check
     * is >=.
     */
    public boolean getBold() { return getIntValueFromFields("font_weight") >= MIN_FONT_WEIGHT; }

}
