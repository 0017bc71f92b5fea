/*
 * Cell with a title, a description, a right-hand title, an arrow image and a target. Each value is
 * read as a string by key from the cell's fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubSidyCell extends AsItemCell {

    public AsTagSubSidyCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTextTitle() {
        return getStringValueFromFields("title");
    }

    public String getTextDesc() {
        return getStringValueFromFields("desc");
    }

    /**
     * Returned unparsed; nothing in this class acts on the target value.
     */
    public String getTarget() {
        return getStringValueFromFields("target");
    }

    public String getArrowImage() {return getStringValueFromFields("arrow_image");}

    public String getRightTitle() {return getStringValueFromFields("right_title");}
}
