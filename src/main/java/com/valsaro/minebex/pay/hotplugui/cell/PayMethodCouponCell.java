/*
 * Wraps a coupon payment-method JSON cell, exposing icon and title strings and the rich_text of
 * the right_label object, which is read directly. It also parses tip_icon with Gson into the
 * nested TipIcon model.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付方式-优惠券抵扣
 */
public class PayMethodCouponCell extends ItemCell<Object> {
    public PayMethodCouponCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTittleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    public String getRightTitleTag() {
        JsonObject rightLabel = getJsonObjectFromFields("right_label");
        // Returns rich_text only when it is a JSON primitive; a missing right_label, a missing key
        // or an object value yields an empty string.
        if (rightLabel != null && rightLabel.get("rich_text") != null && rightLabel.get("rich_text").isJsonPrimitive()) {
            return rightLabel.get("rich_text").getAsString();
        } else {
            return "";
        }
    }

    public TipIcon getTipIconBean() {
        try {
            // Gson returns null for a missing tip_icon; a shape that does not fit TipIcon throws,
            // and the exception is caught, printed and turned into null.
            return new Gson().fromJson(getJsonObjectFromFields("tip_icon"), TipIcon.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static class TipIcon {
        @SerializedName("icon")
        public String icon;
        @SerializedName("icon_width")
        public int iconWidth;
        /**
         * Int fields missing from the JSON stay at 0.
         */
        @SerializedName("icon_height")
        public int iconHeight;
    }
}
