/*
 * Gson model for promoting a product with materials: the item shown, share reasons, a promotional
 * image, a strategy link and a hide-sync flag. It also holds the count and time limits for
 * uploaded images and videos, with a message for each limit.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialPromote extends MineBexBaseModel {


    @SerializedName("item_info")
    public ItemInfo itemInfo;

    @SerializedName("share_reason")
    public String shareReason;

    @SerializedName("share_reason_promote")
    public String shareReasonPromote;

    @SerializedName("share_img_promote")
    public String shareImgPromote;

    @SerializedName("material_strategy_text")
    public String materialStrategyText;

    @SerializedName("material_strategy_target")
    public String materialStrategyTarget;

    /**
     * Flag read from hide_sync; false when the key is absent.
     */
    @SerializedName("hide_sync")
    public boolean mHideSync;

    @SerializedName("img_rule")
    public ImgRule mImgRule;

    @SerializedName("video_rule")
    public VideoRule mVideoRule;

    /**
     * Video upload limits. min and max pair with minToast and maxToast, and minTime and maxTime
     * pair with the two time messages; uploadFailTip stands apart from the limits.
     */
    public static final class VideoRule {
        @SerializedName("min")
        public int min;

        @SerializedName("max")
        public int max;

        @SerializedName("min_time")
        public int minTime;

        @SerializedName("max_time")
        public int maxTime;

        @SerializedName("min_toast")
        public String minToast;

        @SerializedName("max_toast")
        public String maxToast;

        @SerializedName("min_time_toast")
        public String minTimeToast;

        @SerializedName("max_time_toast")
        public String maxTimeToast;

        @SerializedName("upload_fail_tip")
        public String uploadFailTip;
    }

    /**
     * The same min and max count limits with their messages, for images, with no time limits.
     */
    public static final class ImgRule {

        @SerializedName("min")
        public int min;

        @SerializedName("max")
        public int max;

        @SerializedName("min_toast")
        public String minToast;

        @SerializedName("max_toast")
        public String maxToast;

    }

    /**
     * Product shown in the promotion: its ids, image, title, link and price, with the price kept
     * as an int as received.
     */
    public class ItemInfo extends MineBexBaseModel{

        @SerializedName("iid")
        public int iid;

        @SerializedName("product_id")
        public int productId;

        @SerializedName("img")
        public String img;

        @SerializedName("title")
        public String title;

        @SerializedName("price")
        public int price;

        @SerializedName("target")
        public String target;
    }
}
