/*
 * Shared base for cart product rows. The constructor pulls image, title, SKU, tag, countdown and
 * delete data from the JSON, so subclasses only add their own controls. Tag objects are kept as
 * raw JSON strings, and title icons are deserialised with Gson.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.model.TextStyle;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class CartProductBaseCell extends ItemCell<Object> {

    //宝贝的其它属性：是否显示倒计时，0 不显示，1显示
    public static int PRODUCT_COUNT_DOWN_SHOW = 1;
    /**
     * Compare mShowCountdown against these two values; any other number from show_clock matches
     * neither.
     */
    public static int PRODUCT_COUNT_DOWN_HIDE = 0;

    //是否显示秒杀倒计时
    public int mShowCountdown;
    //秒杀开始结束时间
    public long mBeginTime;
    public long mEndTime;

    public String mListShowId;

    public String mProductImgUrl;
    public String mProductImgTag;
    public String mTitle;
    public TextStyle mTitleTagData;
    public String mSku;
    public String mLabelTags;
    public String mOcPromotionTags;
    public ClickEvent mDeleteEvent;
    public List<IconPromotion> titleIcons;

    public CartProductBaseCell(JsonObject fields) {
        super(fields);
        // list_show_id and delete_action are read directly from the object passed in, not through
        // the ItemCell field helpers.
        mListShowId = JsonUtils.getString(fields, "list_show_id");
        mProductImgUrl = getStringValueFromFields("left_icon");
        mProductImgTag = getStringValueFromFields("left_icon_banner");
        mTitle = getStringValueFromFields("title");
        mTitleTagData = JsonUtils.parse(getJsonObjectFromFields("title_tag"), TextStyle.class);
        mSku = getStringValueFromFields("sku");
        // Gson's getAsJsonObject throws if delete_action holds a value that is not an object.
        mDeleteEvent = ClickEventFactory.create(fields.getAsJsonObject("delete_action"));
        JsonObject labelTagsObject = getJsonObjectFromFields("label_tags");
        if (labelTagsObject != null) {
            // The tags are serialised back to JSON text; an empty string, never null, marks that
            // they are absent.
            mLabelTags = labelTagsObject.toString();
        }else {
            mLabelTags = "";
        }
        JsonObject titlePromotionTags = getJsonObjectFromFields("title_promotion_tags");
        if(titlePromotionTags != null){
            mOcPromotionTags = titlePromotionTags.toString();
        }else {
            mOcPromotionTags = "";
        }

        mShowCountdown = getIntValueFromFields("show_clock");
        // Read as an int and widened to long, so the times are limited to int range.
        mBeginTime = getIntValueFromFields("gmt_begin");
        mEndTime = getIntValueFromFields("gmt_end");

        JsonArray iconsJsonArray = getJsonArrayFromFields("title_icons");
        // Without title_icons the list remains null.
        if (iconsJsonArray != null)  {
            Gson gson = new Gson();
            titleIcons = gson.fromJson(iconsJsonArray, new TypeToken<List<IconPromotion>>(){}.getType());
        }
    }
}
