/*
 * Gson model of the brand coupon share list. It holds share totals, a message, a has-more flag, a
 * rule URL, the shared coupons and help rules. getList exposes share_brand_coupons as the
 * ListContainer list.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import java.util.List;

public class CouponShareListResult extends PagedModel implements ListContainer<BdCoupon> {

    @SerializedName("total_share_count")
    public int totalShareCount;

    @SerializedName("total_denominations")
    public int totalDenomiations;

    @SerializedName("message")
    public String message;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("rule_url")
    public String ruleUrl;

    @SerializedName("share_brand_coupons")
    public List<BdCoupon> brandCouponShareList;

    /**
     * Rule entries, each with a title and a description.
     */
    @SerializedName("help_rules")
    public List<CouponShareRuleInfo> ruleInfoList;


    @Override
    public List<BdCoupon> getList() {
        // Returns the parsed field directly, which is null when the key is missing.
        return brandCouponShareList;
    }
}
