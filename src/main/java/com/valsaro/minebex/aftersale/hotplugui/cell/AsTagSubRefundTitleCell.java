/*
 * Title cell that holds text, price and time alongside three color strings. Price and time are
 * read as plain strings, so this class does no number or date parsing.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubRefundTitleCell extends AsItemCell {

    public AsTagSubRefundTitleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getText() { return getStringValueFromFields("text"); }
    /**
     * Unlike RefundItemCell.getPrice, the price here comes back as a string, not an int.
     */
    public String getPrice() { return getStringValueFromFields("price"); }
    public String getTime() { return getStringValueFromFields("time"); }
    public String getTextColor() { return getStringValueFromFields("text_color"); }
    public String getBackColor() { return getStringValueFromFields("back_color"); }
    public String getSubBackColor() { return getStringValueFromFields("sub_back_color"); }

}
