/*
 * Models one coupon, parsed by Gson from snake_case JSON keys and passed between Android
 * components as a Parcelable. Parceling goes through JSON. writeToParcel writes the single string
 * from toJsonString, and CREATOR parses it back into a new Coupon with GsonUtils.fromJson4, so the
 * two sides must stay symmetric. The COUPON_* values are the ones the type field takes, and the
 * STATUS_* values are the ones status takes (0, 1 and 2). The selected field carries no Gson
 * annotations.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

/**
 * 优惠券
 */
public class Coupon extends MineBexBaseModel implements Parcelable{
    /**
     * 满返优惠券
     */
    public final static int COUPON_MANFAN = 0;
    /**
     * 直接领取
     */
    public final static int COUPON_GET    = 1;

    /**
     * 优惠券未使用状态
     */
    public final static int STATUS_NOT_USED = 0;
    /**
     * 优惠券已使用状态
     */
    public final static int STATUS_USED = 1;
    /**
     * 优惠券已过期
     */
    public final static int STATUS_EXPIRED = 2;

    /**
     * 所有类型优惠券
     */
    public final static int TYPE_ALL = 0;
    /**
     * PC端优惠券
     */
    public final static int TYPE_PC = 1;
    /**
     * 移动端优惠券
     */
    public final static int TYPE_MOBILE = 2;

    /**
     * 用户的优惠券ID
     */
    @Expose
    @SerializedName("my_coupon_id")
    public String c2c_coupon_id;

    /**
     * 优惠券编号
     */
    @Expose
    @SerializedName("id")
    public String id;
    /**
     * 状态 0-未使用 1-已使用 2-已过期
     */
    @Expose
    @SerializedName("status")
    public int status;
    /**
     * 领取时间
     */
    @Expose
    @SerializedName("gmt_create")
    public String Gmt;
    /**
     * 有效时间开始，时间戳
     */
    @Expose
    @SerializedName("start_time")
    public long start_time;
    /**
     * 有效时间结束，时间戳
     */
    @Expose
    @SerializedName("end_time")
    public long end_time;
    /**
     * 使用条件，满多少
     */
    @Expose
    @SerializedName("condition")
    public int condition;
    /**
     * 优惠券金额
     */
    @Expose
    @SerializedName("denominations")
    public int denominations;
    /**
     * 领取编号
     */
    @Expose
    @SerializedName("serial_number")
    public String serial_number;
    /**
     * 通告
     */
    @Expose
    @SerializedName("notice")
    public String notice;

    /**
     * 说明
     */
    @Expose
    @SerializedName("tip")
    public String tip;
    /**
     * 优惠券使用类别
     */
    @Expose
    @SerializedName("applicable_category")
    public String app_category;

    /**
     * 优惠券适用品牌
     */
    @Expose
    @SerializedName("applicable_brand")
    public String applicable_brand;

    /**
     * UI
     */
    public int selected;

    /**
     * Target URL for the coupon, read from ctc_target_url; its type is read from ctc_target_type
     * and is also kept as a string.
     */
    @Expose
    @SerializedName("ctc_target_url")
    public String mC2cTargetUrl;

    @Expose
    @SerializedName("ctc_target_type")
    public String mC2cTargetType;

    /**
     * 类型 0-满返优惠券 1-直接领取优惠券
     */
    @Expose
    @SerializedName("type")
    public int type;

    /**
     *  标题
     */
    @Expose
    @SerializedName("sub_title")
    public String subTitle;

    /**
     *  来源
     */
    @Expose
    @SerializedName("source")
    public int source;

    /**
     * 发放渠道id
     */
    @Expose
    @SerializedName("event_id")
    public int eventId;

    /**
     * 运营需求  优惠券类别
     */
    @Expose
    @SerializedName("coupon_category")
    public String bdCouponCategory;

    /**
     * 运营需求 优惠券使用门槛
     */
    @Expose
    @SerializedName("coupon_condition")
    public String bdCouponCondition;

    /**
     * Read from my_coupon_brand_id, the same key CouponBrand.mMyCouponId reads; the coupon_id key
     * goes to coupon_id below.
     */
    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponId;//我的品牌券ID

    @Expose
    @SerializedName("use_type")
    public String useType;

    @Expose
    @SerializedName("coupon_id")
    public int coupon_id;//优惠券ID

    /**
     * Holds description lines from customized_desc; it stays null when the key is absent, because
     * Gson leaves unmatched fields at their default.
     */
    @Expose
    @SerializedName("customized_desc")
    public List<String> customizedDesc;

    @SerializedName("unavailable_items")
    public List<CouponProductInfo> unavailableItems;

    @Expose
    @SerializedName("unavailable_items_title")
    public String unavailableItemsTitle;

    /**
     * Follows the same annotation pattern as unavailableItems; each entry pairs an iid with a url.
     */
    @SerializedName("limit_items")
    public List<CouponProduct> couponProducts;

    /**
     * Writes the whole coupon as one JSON string, so everything its JSON form carries travels in a
     * single writeString; flags are not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toJsonString());
    }

    /**
     * Must read exactly what writeToParcel wrote, one string, which it parses into a fresh Coupon.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>(){
        public Coupon createFromParcel(Parcel in) {
            return GsonUtils.fromJson4(in.readString(), Coupon.class);
        }

        // Parcelable needs this to create arrays; each slot starts null.
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Returns 0 because the contents are one string and hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
