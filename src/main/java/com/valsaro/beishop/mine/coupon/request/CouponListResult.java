/*
 * Gson result of the coupon list. It holds counts, the send-coupon flag and target, two coupon
 * lists and empty-page texts. getList picks a list by the static bizType: "BEIBI" gives
 * coupon_lists, "BRAND_COUPON" gives brand_coupon_lists, and anything else gives null.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.List;

public class CouponListResult extends MineBexBaseModel implements ListContainer<BdCoupon>{

    /**
     * Static, so every instance shares one value, and it is not filled from JSON. It must be set
     * before getList is called.
     */
    public static String bizType;

    @SerializedName("success")
    public boolean success;

    @SerializedName("analyse_type")
    public int analyseType;

    @SerializedName("need_show_send_coupon")
    public boolean needShowSendCoupon;

    @SerializedName("not_used_count")
    public int notUsedCount;

    @SerializedName("send_coupon_target")
    public String publishCouponTarget;

    @SerializedName("coupon_lists")
    public List<BdCoupon> couponList;

    @SerializedName("brand_coupon_lists")
    public List<BdCoupon> brandCouponList;

    @SerializedName("empty_page_desc")
    public String emptyPageDesc;

    @SerializedName("empty_page_prompt_text")
    public String emptyPageSubDesc;

    @SerializedName("empty_page_btn_text")
    public String emptyPageBtnText;

    @SerializedName("empty_page_btn_url")
    public String emptyPageBtnUrl;


    @Override
    public List<BdCoupon> getList() {
        if ("BEIBI".equals(bizType)) {
            return couponList;
        }
        if ("BRAND_COUPON".equals(bizType)) {
            return brandCouponList;
        }
        // Reached when bizType is null or unmatched.
        return null;
    }
}
