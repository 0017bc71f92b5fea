/*
 * Gson-mapped poster for a single product: ids, title, image, begin and end times, prices, stock,
 * country, promotion text and tags, and the avatars of users who joined. Two nested models hold
 * each coupon tag and the promotion tag.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class PosterModel extends MineBexBaseModel implements BizEntity {

    @Expose
    @SerializedName("iid")
    public int iid;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("target")
    public String target;

    //商品headimg
    @Expose
    @SerializedName("img")
    public String bannerImg;

    /**
     * Both times are read as longs from gmt_begin and gmt_end; their unit is whatever the JSON
     * supplies, and nothing here converts them.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long beginTime;

    @Expose
    @SerializedName("gmt_end")
    public long endTime;

    @Expose
    @SerializedName("event_id")
    public int eventId;

    @Expose
    @SerializedName("buying_info")
    public String buyingInfo;

    //参团人数
    @Expose
    @SerializedName("join_num")
    public int joinNum;

    //拼团价
    @Expose
    @SerializedName("group_price")
    public int groupPrice;

    //原始售价
    @Expose
    @SerializedName("ori_price")
    public int oriPrice;

    //在售库存
    @Expose
    @SerializedName("stock")
    public int stock;

    @Expose
    @SerializedName("country_circle_icon")
    public String countryIcon;

    @Expose
    @SerializedName("country_name")
    public String countryName;

    @Expose
    @SerializedName("product_id")
    public int productId;


    @Expose
    @SerializedName("privilege")
    public int privilege;

    @Expose
    @SerializedName("um_mult_promotion_txt")
    public String promotionTxt;

    /**
     * Unlike most fields here, this one has no Expose mark, so a Gson built with
     * excludeFieldsWithoutExposeAnnotation skips it; the same holds for titleTags,
     * promotionTagData and avatars.
     */
    @SerializedName("coupon_tags")
    public List<CouponTagData> couponTagData;

    @Expose
    @SerializedName("ext")
    public String extInfo;

    @SerializedName("title_tags")
    public List<String> titleTags;

    /**
     * Stays default when the JSON has no item_track_data key.
     */
    @Expose
    @SerializedName("item_track_data")
    public String itemTrackData ="default";

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;


    @SerializedName("promotion_tag")
    public PromotionTagData promotionTagData;

    //参团的用户头像
    @SerializedName("group_avatars")
    public List<String> avatars;

    /**
     * One coupon tag: its label text and background image.
     */
    public static class CouponTagData extends MineBexBaseModel {

        @SerializedName("tag")
        public String tag;

        @SerializedName("bg_img")
        public String bgImg;

    }

    /**
     * Promotion tag label with its description text.
     */
    public static class PromotionTagData extends MineBexBaseModel {

        @SerializedName("tag")
        public String tag;

        @SerializedName("promotion_desc")
        public String desc;

    }
}
