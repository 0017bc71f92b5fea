/*
 * Gson model holding the coupon_groups array, with each element parsed into a
 * CommonCouponListModel.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class PdtDetailCouponListInfo extends CommonData {

    @SerializedName("coupon_groups")
    public List<CommonCouponListModel> mCouponList;
}
