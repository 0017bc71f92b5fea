/*
 * Text cell built from three separate pieces, text1, special_text and text2, plus text and
 * background colors. Joining the pieces is left to the caller.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTimerTextCell extends AsItemCell {

    public AsTimerTextCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getText1() { return getStringValueFromFields("text1"); }
    /**
     * special_text is returned on its own, apart from text1 and text2.
     */
    public String getSpecialText() { return getStringValueFromFields("special_text"); }
    public String getText2() { return getStringValueFromFields("text2"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }

}
