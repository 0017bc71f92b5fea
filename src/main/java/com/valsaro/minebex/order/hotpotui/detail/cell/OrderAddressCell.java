/*
 * Wraps the JSON fields of an order-address cell and reads its display values. Each getter looks
 * up one fixed key through the inherited ItemCell lookup, so the class keeps no state of its own.
 * The key names must match the ones the server sends. The avatar and user text are separate
 * values, as is copy_text, which can differ from the texts shown.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderAddressCell extends ItemCell<Object> {
    public OrderAddressCell(JsonObject fields) {
        super(fields);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }

    public String getAvatar() {
        return getStringValueFromFields("avatar");
    }

    public String getUserText() {
        return getStringValueFromFields("user_text");
    }

    public String getCopyText() {
        return getStringValueFromFields("copy_text");
    }
}
