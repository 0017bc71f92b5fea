/*
 * Holds the reply after an order is rated: points earned for rating and sharing, sharing links and
 * platform, a share card model, coupon data, and whether inviting is allowed. can_invite and
 * moment_id have no @SerializedName, so their field names serve as the JSON keys.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

/**
 * 订单评价的返回实体
 */
public class RatingData extends CommonData implements Serializable{

    //是否能邀请
    @Expose
    public boolean can_invite;
    //动态id
    @Expose
    public String moment_id;
    //每单分享得分
    @Expose
    @SerializedName("share_point")
    public String sharepoint;
    //评价得分
    @Expose
    @SerializedName("rate_point")
    public String ratepoint;
    //分享平台
    @Expose
    @SerializedName("share_platform")
    public String shareplatform;
    //规则链接
    @Expose
    @SerializedName("rule_url")
    public String ruleurl;
    //分享url
    @Expose
    @SerializedName("share_url")
    public String shareurl;
    //op_text分享
    @Expose
    @SerializedName("op_text")
    public String optext;
    //分享图，文模型
    @Expose
    @SerializedName("share_order_item")
    public OrderShare shareorderitem;
    /**
     * share_data arrives as a plain string, not a nested object; the point fields above are
     * strings too, so any arithmetic on them needs parsing first.
     */
    @Expose
    @SerializedName("share_data")
    public String shareData;
    @Expose
    @SerializedName("register_coupon")
    public String register_coupon;
    //分享优惠券
    @Expose
    @SerializedName("share_coupon_info")
    public ShareCouponInfo shareCouponInfo;


    public static class ShareCouponInfo extends MineBexBaseModel implements Serializable {
        @Expose
        public PopView pop_view;
        @Expose
        public ResultView result_view;
    }

    /**
     * Implements Serializable, as do ShareCouponInfo and ResultView, so the coupon info can be
     * serialized along with the outer RatingData.
     */
    public static class PopView extends MineBexBaseModel implements Serializable{
        @Expose
        public String title;
        @Expose
        public String sub_title;

        @Expose
        public String button_title;

        @Expose
        public String button_img;
    }

    public static class ResultView extends MineBexBaseModel implements Serializable{
        @Expose
        public String title;
        @Expose
        public String coupon_title;

        @Expose
        public String finish_title;

        @Expose
        public String button_title;
    }
}
