/*
 * Describes one child entry of an ad, mapped by Gson from JSON. It carries its position, a target
 * with a target URL, text and images, stock and price figures, group-buy timing and size, and
 * promotion icon data. Being Serializable, an instance can be passed whole through Java
 * serialization. Nested IconPromotion and LabelImg values come from their own JSON objects.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class AdsKids extends MineBexBaseModel implements Serializable {

    @SerializedName("position")
    public int mPosition;// 当前排序位置

    @SerializedName("target")
    public String mTarget;// app端需要响应的target，如 "goods" ,对应target_url参数值

    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("target_url")
    public String mTargetUrl = "";//具体的target的url

    @SerializedName("title")
    public String mTitle; // 标题

    @SerializedName("sub_title")
    public String mSubTitle; // 子标题

    @SerializedName("img")
    public String mImg;

    @SerializedName("surplus_stock")
    public int mSurplusStock; // 剩余库存

    /**
     * Prices are whole fen, so 1999 stands for 19.99 in the main unit; divide by 100 for display.
     */
    @SerializedName("price")
    public int mPrice;  // 价格，团购到手价，统一为分

    @SerializedName("price_ori")
    public int mOriPrice; // 原价，统一分

    @SerializedName("iid")
    public int mIId; // 如果跳转值是单品，这个位置是单品id

    @SerializedName("brand_logo")
    public String mBrandLogo;//品牌信息

    @SerializedName("type")
    public String mType;

    @SerializedName("gmt_begin")
    public long mGmtBegin; // 团购开始时间

    @SerializedName("gmt_end")
    public long mGmtEnd; // 团购结束时间

    @SerializedName("group_num")
    public int mGroupNum; // 团购成团人数

    @SerializedName("group_price")
    public int mGroupPrice;// 团购价格

    @SerializedName("buying_info")
    public String mBuyingInfo;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName(value = "icon")
    public String mIcon;
    @SerializedName(value = "label_img_info")
    public LabelImg labelImg;

}
