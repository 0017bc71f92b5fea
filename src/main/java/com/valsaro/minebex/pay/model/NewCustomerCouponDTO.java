/*
 * Gson model typed as the response of NewCustomerCouponRequest, layered on CommonData. It adds buy
 * and item/shop fields plus two coupon layouts. One is a list of CouponInfoDTO entries, each
 * holding its own list of CouponDetailDTO rows. The other is a single CouponInfoV2 object. The
 * nested classes are reached only through these fields.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;

public class NewCustomerCouponDTO extends CommonData {

    @SerializedName("can_buy")
    public boolean canBuy;

    @SerializedName("iid")
    public int iid;

    @SerializedName("shop_id")
    public int shopId;

    /**
     * The key coupon_info_map_v1 must hold a JSON array here, since the field is an ArrayList;
     * each element becomes one CouponInfoDTO.
     */
    @SerializedName("coupon_info_map_v1")
    public ArrayList<CouponInfoDTO> couponInfo;

    @SerializedName("coupon_info_v2")
    public CouponInfoV2 mCouponInfoV2;

    @SerializedName("fans_coupon_title")
    public String mDialogTitle;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("desc")
    public String mDesc;

    public static class CouponInfoV2 extends MineBexBaseModel {

        @SerializedName("sku_id")
        public int skuId;

        @SerializedName("iid")
        public int iid;
        @SerializedName("title")
        public String mTitle;

        @SerializedName("btn_text")
        public String mBtnText;

        /**
         * Prices are plain ints taken as the server sends them; no unit conversion or formatting
         * happens in this model.
         */
        @SerializedName("price")
        public int price;

        @SerializedName("origin_price")
        public int originPrice;

        @SerializedName("coupon_img")
        public IconPromotion couponImg;
    }

    public static class CouponInfoDTO extends MineBexBaseModel {

        @SerializedName("coupon_type")
        public int type;

        @SerializedName("sku_id")
        public int skuId;

        @SerializedName("sku_title")
        public String title;

        @SerializedName("origin_price")
        public int originPrice;

        @SerializedName("price")
        public int price;

        @SerializedName("coupon_list")
        public ArrayList<CouponDetailDTO> detail;
    }

    public static class CouponDetailDTO extends MineBexBaseModel {
        /**
         * num is kept as text, so a caller needing a number must parse it.
         */
        @SerializedName("num")
        public String num;

        @SerializedName("img")
        public String img;
    }
}
