/*
 * Reads the display fields of a product item cell from the JSON object passed to the constructor.
 * Text and image values come straight from the inherited field getters, while the buttons and the
 * right-area icon list are handed back as raw JSON. The card image, promotion tags, insurance tips
 * and title icons are turned into model objects by a new Gson instance on every call. Nothing
 * parsed is cached and no state is kept between calls, so the getters can be called in any order.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.pay.model.CardImg;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.model.PdtLabelsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderProductItemCell extends ItemCell<Object> {
    public OrderProductItemCell(JsonObject json) {
        super(json);
    }

    public String getLeftAreaImg() {
        return getStringValueFromFields("left_area_img");
    }

    public String getLeftAreaIcon() {
        return getStringValueFromFields("left_area_icon");
    }

    public String getLeftAreaText() {
        return getStringValueFromFields("left_area_text");
    }

    /**
     * Returned as the raw array; reading the entries is left to the caller.
     */
    public JsonArray getRightAreaIcon() {
        return getJsonArrayFromFields("right_area_icon");
    }

    public String getRightAreaTitle() {
        return getStringValueFromFields("right_area_title");
    }

    public String getRightAreaMiddleText() {
        return getStringValueFromFields("right_area_middle_text");
    }

    public String getRightAreaBottomLeftText() {
        return getStringValueFromFields("right_area_bottom_left_text");
    }

    public String getRightAreaBottomRightText() {
        return getStringValueFromFields("right_area_bottom_right_text");
    }

    /**
     * Both button getters return the raw JSON object and leave its keys for the caller to read.
     */
    public JsonObject getButton() {
        return getJsonObjectFromFields("button");
    }

    public JsonObject getLeftButton() {
        return getJsonObjectFromFields("left_button");
    }

    public String getPropertyText() {
        return getStringValueFromFields("product_attach_property_text");
    }

    /**
     * The stored integer is passed through as is; which values show the property icon is not
     * decided here.
     */
    public int getPropertyIconDisplay() {
        return getIntValueFromFields("display_product_attach_property_icon");
    }

    public String getTrueProductImage() {
        return getStringValueFromFields("true_product_image");
    }

    public String getTrueProductTitle() {
        return getStringValueFromFields("true_product_title");
    }

    public String getTrueProductArrow() {
        return getStringValueFromFields("true_product_arrow_image");
    }

    public String getSaveMoney() {
        return getStringValueFromFields("save_money_text");
    }

    public CardImg getCarImgModle() {
        // The card_img object is looked up twice, once for the null check and once for parsing. It
        // is turned into a string before Gson reads it into a CardImg.
        if (getJsonObjectFromFields("card_img") != null) {
            CardImg cardImg = new Gson().fromJson(getJsonObjectFromFields("card_img").toString(), CardImg.class);
            return cardImg;
        }
        return null;
    }

    public ClickEvent getTrueClickEvent() {
        // Only a true_product_container whose action member is itself a JSON object yields a click
        // event. A missing container, a missing action or a non-object action gives null. The
        // container has to be a JSON object, since getAsJsonObject accepts no other element type.
        if (getFieldElement("true_product_container") != null) {
            JsonObject json = getFieldElement("true_product_container").getAsJsonObject();
            if (json.has("action") && json.get("action").isJsonObject()) {
                return ClickEventFactory.create(json.getAsJsonObject("action"));
            }
        }

        return null;
    }

    /**
     * 标签
     */
    public ArrayList<PdtLabelsModel> getPromotionTags() {
        JsonObject proTags = getJsonObjectFromFields("promotion_tags");
        // Gives null when promotion_tags or its tags array is absent, or when the array is empty.
        // Entries that are not JSON objects are skipped, so tags of [object, "x", object] give a
        // list of two models. An array holding only non-objects gives an empty list rather than
        // null.
        if (proTags != null) {
            JsonArray array = proTags.getAsJsonArray("tags");
            if (array != null && array.size() > 0) {
                ArrayList<PdtLabelsModel> proModel = new ArrayList<>();
                for (JsonElement tag : array) {
                    if (tag.isJsonObject()) {
                        PdtLabelsModel model = new Gson().fromJson(tag, PdtLabelsModel.class);
                        proModel.add(model);
                    }
                }
                return proModel;
            }
        }
        return null;
    }

    /**
     * 标签的尺寸
     */
    public LabelsModel.SizeModel getPromotionSize() {
        JsonObject proTags = getJsonObjectFromFields("promotion_tags");
        // A promotion_tags without size gives null.
        if (proTags != null && proTags.has("size")) {
            LabelsModel.SizeModel size;
            // The size member must be a JSON object; JsonUtils.parse turns it into a SizeModel.
            size = JsonUtils.parse(proTags.get("size").getAsJsonObject(), LabelsModel.SizeModel.class);
            return size;
        }
        return null;
    }

    /**
     * 保价提示 list
     */
    public ArrayList<InsuranceTip> getInsuranceTips() {
        JsonArray tipsArray = getJsonArrayFromFields("insurance_tips");
        // The TypeToken keeps the element type at runtime, so Gson builds an InsuranceTip for each
        // entry instead of generic maps. An absent insurance_tips field gives null.
        if (tipsArray != null) {
            return new Gson().fromJson(tipsArray, new TypeToken<ArrayList<InsuranceTip>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 标题Icon list
     */
    public List<IconPromotion> getTitleIcons() {
        JsonArray tipsArray = getJsonArrayFromFields("title_icons");
        // Parsed the same way as the insurance tips, here into IconPromotion entries; an absent
        // title_icons field gives null.
        if (tipsArray != null) {
            return new Gson().fromJson(tipsArray, new TypeToken<ArrayList<IconPromotion>>() {
            }.getType());
        }
        return null;
    }

    public class InsuranceTip extends MineBexBaseModel {
        @Expose
        @SerializedName("insurance_tip")
        public TipText insuranceTip;
        @Expose
        @SerializedName("status")
        public TipText status;
        @Expose
        @SerializedName("arrow_image")
        public String arrowImage;
    }

    public class TipText extends MineBexBaseModel {
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("text_size")
        public String textSize;
        @Expose
        @SerializedName("color")
        public String color;
        @Expose
        @SerializedName("action")
        public TipAction action;
        @Expose
        @SerializedName("target")
        public String target;
    }

    /**
     * Holds an action's type and its parameters, kept as a map from parameter name to string
     * value.
     */
    public class TipAction extends MineBexBaseModel {
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("parameters")
        public Map<String, String> parameters;
    }
}
