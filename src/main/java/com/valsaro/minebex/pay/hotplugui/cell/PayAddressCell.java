/*
 * An address cell that returns the title, location icon, contact, address, image URLs and
 * empty-state label as raw strings from its JSON fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayAddressCell extends ItemCell<Object> {

    public PayAddressCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    /**
     * Any positive has_address value counts as true, so 1 gives true while 0 or a negative value
     * gives false.
     */
    public boolean getHasAddress() {
        return getIntValueFromFields("has_address") > 0;
    }

    public String getLocationIcon() {
        return getStringValueFromFields("location_icon");
    }

    public String getContact() {
        return getStringValueFromFields("contact");
    }

    public String getAddress() {
        return getStringValueFromFields("address");
    }

    public String getBottomImage() {
        return getStringValueFromFields("bottom_img");
    }

    public String getRightImage() {
        return getStringValueFromFields("right_img");
    }

    public String getEmptyLabel() {
        return getStringValueFromFields("empty_label");
    }
}
