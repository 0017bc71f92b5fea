/*
 * Gson model of the share-record response. The "data" object carries sent coupons, received
 * coupons, a has-more flag and a rule URL. getList returns null, so the coupon lists are reachable
 * only through mData.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class BeiBiShareRecordShareModel extends PageModel<Object> {

    /**
     * The whole nested payload under the "data" key.
     */
    @SerializedName("data")
    public ShareRecordData mData;

    @Override
    public List<Object> getList() {
        return null;
    }


    /**
     * Payload body, filled by Gson from the "data" object.
     */
    public final class ShareRecordData {

        @SerializedName("send_coupons")
        public ArrayList<ShareRecordCoupon> sendCoupons;

        /**
         * Elements are typed Object, so Gson leaves each received entry as generic maps and lists,
         * not as typed coupons.
         */
        @SerializedName("receive_coupons")
        public ArrayList<Object> receiveCoupons;

        @SerializedName("has_more")
        public boolean hasMore;

        @SerializedName("rule_url")
        public String ruleUrl;
    }

    /**
     * One sent coupon, with display texts, image URLs, a share flag and the share content.
     */
    public final class ShareRecordCoupon {

        @SerializedName("coupon_name")
        public String couponName;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("condition_desc")
        public String conditionDesc;

        @SerializedName("can_share")
        public boolean canShare;

        /**
         * Share content for this coupon. It stays null when the key is absent.
         */
        @SerializedName("share_info")
        public ShareInfo shareInfo;

        @SerializedName("bottom_text")
        public String bottomText;

        @SerializedName("bottom_left_img")
        public String bottomLeftImg;

        @SerializedName("status_img")
        public String statusImg;

        @SerializedName("share_text")
        public String shareText;

        @SerializedName("denominations")
        public int denominations;

        @SerializedName("share_type")
        public int shareType;
    }
}
