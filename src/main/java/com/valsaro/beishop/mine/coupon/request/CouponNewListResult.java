/*
 * Gson result of the new coupon list. It holds counts, the send-coupon flag and target, one coupon
 * list, a has-more flag and empty-page texts. Unlike CouponListResult, getList ignores bizType and
 * always returns coupon_lists.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.List;

public class CouponNewListResult extends MineBexBaseModel implements ListContainer<BdCoupon>{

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

    /**
     * Parsed from "has_more"; it is separate from any paging state kept in the base class.
     */
    @SerializedName("has_more")
    public boolean hasMore;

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
        // Null when the response has no coupon_lists key.
        return couponList;
    }
}
