/*
 * Summary row holding the overseas tax and discount texts, each taken from the rich_text member of
 * its nested object, plus the subtotal as an int.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartSummaryCell extends ItemCell<Object> {
    public String mOverseaTaxInfo;
    public String mDiscountInfo;
    public int mSubTotal;

    public CartSummaryCell(JsonObject fields) {
        super(fields);
        mOverseaTaxInfo = getHtmlStringValueFromFields("oversea_tax", "rich_text");
        mDiscountInfo = getHtmlStringValueFromFields("discount_info", "rich_text");
        mSubTotal = getIntValueFromFields("subtotal");
    }
}
