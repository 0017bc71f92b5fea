/*
 * Wraps one product row of an order and exposes its JSON fields through getters built on
 * ItemCell's field lookups. Plain strings come straight from keys such as left_icon, title, sku
 * and number, while price and refund are read from their rich_text entries. Nested arrays and
 * objects are either returned as JSON text or parsed with GsonUtils into IconBanner and
 * LabelsModel.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.utils.GsonUtils;

public class OrderProductCell extends ItemCell<Object> {

    public OrderProductCell(JsonObject object) {
        super(object);
    }

    public String getProductImageUrl() {
        return getStringValueFromFields("left_icon");
    }

    public String getProductImageTagUrl() {
        return getStringValueFromFields("left_icon_tag");
    }

    public String getGroupNumText() {
        return getStringValueFromFields("group_num_text");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * Returns the title_icons array written back out as JSON text, for example ["x","y"], or ""
     * when the array is absent. Callers never get null here and must parse the text themselves.
     */
    public String getTitleIcons() {
        JsonArray jsonArray = getJsonArrayFromFields("title_icons");
        if (null != jsonArray) {
            String value = jsonArray.toString();
            if (null != value) {
                return value;
            }
        }
        return "";
    }

    public String getCmsDoubleIcon() {
        return getStringValueFromFields("cms_double_icon");
    }

    /**
     * Follows the same pattern for the label_tags object: its JSON text, or "" when it is missing.
     */
    public String getLabelTags() {
        JsonObject jsonObject = getJsonObjectFromFields("label_tags");
        if (null != jsonObject) {
            String value = jsonObject.toString();
            if (null != value) {
                return value;
            }
        }
        return "";
    }

    /**
     * Reads title_tag.text, and returns "" when either the object or its text member is missing;
     * getTitleTagStyle does the same for style.
     */
    @Deprecated
    public String getTitleTagText() {
        JsonObject jsonObject = getJsonObjectFromFields("title_tag");
        if (jsonObject != null && jsonObject.get("text") != null) {
            return jsonObject.get("text").getAsString();
        }
        return "";
    }

    @Deprecated
    public String getTitleTagStyle() {
        JsonObject jsonObject = getJsonObjectFromFields("title_tag");
        if (jsonObject != null && jsonObject.get("style") != null) {
            return jsonObject.get("style").getAsString();
        }
        return "";
    }

    /**
     * Unlike the other string getters here, an empty cms_title is turned into null, so callers can
     * test for null alone.
     */
    public String getBeidianRightDesc() {
        String title = getStringValueFromFields("cms_title");
        return TextUtils.isEmpty(title) ? null : title;
    }

    public String getCmsRuleIcon() {
        return getStringValueFromFields("cms_rule_icon");
    }

    public String getCmsRuleTitle() {
        return getStringValueFromFields("cms_rule_title");
    }

    public String getCmsRuleDesc() {
        return getStringValueFromFields("cms_rule_desc");
    }

    public String getSku() {
        return getStringValueFromFields("sku");
    }

    public String getPrice() {
        return getHtmlStringValueFromFields("price", "rich_text");
    }

    public String getRefund() {
        return getHtmlStringValueFromFields("refund", "rich_text");
    }

    public String getNum() {
        return getStringValueFromFields("number");
    }

    /**
     * Parses left_icon_banner only when it is a JSON object; a missing field or any other JSON
     * shape yields null.
     */
    public IconBanner getIconBanner() {
        JsonElement jsonElement = getFieldElement("left_icon_banner");
        if (null != jsonElement && jsonElement.isJsonObject()) {
            return GsonUtils.fromJsonElementSafe(jsonElement, IconBanner.class);
        }
        return null;
    }

    public static class IconBanner {
        @SerializedName("background_color")
        public String backgroundColor;

        @SerializedName("color")
        public String color;

        @SerializedName("value")
        public String value;
    }

    /**
     * A missing promotion_tags object returns null without attempting a parse.
     */
    public LabelsModel getLabels() {
        JsonObject jsonObject = getJsonObjectFromFields("promotion_tags");
        if (null != jsonObject) {
            return GsonUtils.fromJsonElementSafe(jsonObject, LabelsModel.class);
        }
        return null;
    }

    public String getPreText() {
        return getStringValueFromFields("pre_text");
    }

}
