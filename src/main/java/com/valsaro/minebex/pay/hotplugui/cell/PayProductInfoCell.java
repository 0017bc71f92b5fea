/*
 * Wraps a product preview JSON cell, exposing title, icon, promotion, sku, num and rich-text
 * price. The refund hint is available as an object or as its refund and presell texts, and Gson
 * parses title icons into IconPromotion items. The constructor also keeps title_promotion_tags
 * serialized as JSON text.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息预览
 */
public class PayProductInfoCell extends ItemCell<Object> {

    //预览营销活动标签、服务标签
    public String mOcPromotionTags;

    public PayProductInfoCell(JsonObject jsonObject){
        super(jsonObject);

        // A null result from the lookup yields an empty string, so mOcPromotionTags is never null
        // after construction.
        JsonObject promotionTags = getJsonObjectFromFields("title_promotion_tags");
        mOcPromotionTags = promotionTags != null ? promotionTags.toString() : "";
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getPromotion() {
        return getStringValueFromFields("promotion");
    }

    public String getSKU() {
        return getStringValueFromFields("sku");
    }

    public String getPrice(){
        return getHtmlStringValueFromFields("price", "rich_text");
    }

    public String getNum() {
        return getStringValueFromFields("num");
    }

    public JsonObject getRefundHint(){
        return getJsonObjectFromFields("refund_hint");
    }

    public String getRefundText(){
        return getValueByStringOrObjectField("refund_hint", "refund");
    }

    public String getRefundPresellText(){
        return getValueByStringOrObjectField("refund_hint", "presell");
    }

    public List<IconPromotion> getTitleIcons(){
        JsonArray jsonArray = getJsonArrayFromFields("title_icons");
        // A missing title_icons array gives null rather than an empty list, so callers must check
        // for null.
        if(jsonArray!=null){
            return new Gson().fromJson(jsonArray, new TypeToken<ArrayList<IconPromotion>>(){}.getType());
        }
        return null;
    }


}
