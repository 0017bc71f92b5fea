/*
 * Holds one group of cart products along with the group's brand-coupon, promotion, tax,
 * C2C-coupon, price and extra-fee fields, which Gson fills from JSON. The checked state lives only
 * on each Product. isChecked, canUseCoupon and setChecked read or write it by looping over
 * mProducts, and a null list counts as nothing selected. The object also crosses Android component
 * boundaries as a Parcel, so writeToParcel and the Parcel constructor must list the same fields in
 * the same order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车Item
 */
public class CartItem extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("mid")
    public int mMartId;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    /**
     * This list is null when the JSON has no "items" key. Every method below checks for null
     * before looping.
     */
    @Expose
    @SerializedName("items")
    public List<Product> mProducts;

    @Expose
    @SerializedName("discount_fee")
    public int mDiscountFee;

    /**
     * Gson builds the object through the no-arg constructor, so this false default, and the true
     * default of mIsForward below, remain when the key is absent.
     */
    @Expose
    @SerializedName("is_mall_to_brand")
    public boolean mIsMallToBrand = false;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId; //是商城的话，0或不返回

    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;//活动链接

    @Expose
    @SerializedName("coupon_brand_status")
    public int mCouponBrandStatus; //品牌券状态

    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponBrandId;

    @Expose
    @SerializedName("coupon_brand_id")
    public int mCouponBrandId;

    @Expose
    @SerializedName("coupon_brand_fee_text")
    public String mCouponBrandFreeText; //标题

    @Expose
    @SerializedName("coupon_brand_fee")
    public int mCouponBrandFree; //券额度，单位：分

    @Expose
    @SerializedName("coupon_brand_text")
    public String mCouponBrandText; //描述

    @Expose
    @SerializedName("order_coupon_brand_icon")
    public String mCouponBrandIcon;//小图标

    @Expose
    @SerializedName("limit_num")
    public int mLimitNum;
    @Expose
    @SerializedName("is_forward")
    public boolean mIsForward = true;

    @Expose
    public String order_promotion_text; //促销描述
    @Expose
    public String order_promotion_icon; //小图标
    @Expose
    public String promotion_fee_text; //降价信息

    @SerializedName("promotion_fee_type")
    public int mPromotionType;

    @Expose
    public int promotion_fee; //降价额度

    @SerializedName("cross_message")
    public String mCrossMessage;
    @Expose
    @SerializedName("cross_new_member_text")
    public String mNewMemberCrossText;

    @SerializedName("item_cross_text")
    public String mCrossTip;

    @SerializedName("tax_fee")
    public int mTaxesPrice;

    @SerializedName("have_ctc_coupon")
    public boolean mHaveC2CCoupon;

    /**
     * Read from the "seller_uid" key.
     */
    @SerializedName("seller_uid")
    public String uid;

    /**
     * The ctc_ fields have no annotations, so Gson matches each one by its own field name.
     */
    public long ctc_my_coupon_id;

    public String ctc_coupon_fee_text;

    public int ctc_coupon_status;

    public int ctc_coupon_fee;

    public String ctc_coupon_text;

    @Expose
    public int price;

    @Expose
    public int price_off; //原价减现价的差价

    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;

    @Expose
    @SerializedName("activity_discount_fee")
    public int mActivityDiscountFee;

    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses; //附加费

    @Expose
    @SerializedName("price_desc")
    public String mPriceDesc;

    /**
     * Returns true only when mProducts is non-null and every product is checked. An empty list
     * gives true and a null list gives false. For example, products [checked, unchecked, checked]
     * return false at the second product.
     */
    public boolean isChecked() {
        if (mProducts != null) {
            for (Product p : mProducts) {
                if (!p.isChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any product is checked. A null list, an empty list or one with
     * nothing checked gives false. For example, [unchecked, checked] gives true here but false
     * from isChecked.
     */
    public boolean canUseCoupon() {
        if (mProducts != null) {
            for (Product p : mProducts) {
                if (p.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the same state on every product and does nothing when mProducts is null. In that case a
     * later isChecked still returns false, even after setChecked(true).
     */
    public void setChecked(boolean checked) {
        if (mProducts != null) {
            for (Product p : mProducts) {
                p.setChecked(checked);
            }
        }
    }


    /**
     * This order is the wire format that the Parcel constructor reads back. mCrossMessage,
     * mCrossTip, mPriceDesc and the base-class fields are not written, so they come back at their
     * defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mMartId);
        dest.writeInt(this.mEId);
        dest.writeString(this.mEventType);
        dest.writeString(this.mLogo);
        dest.writeString(this.mTitle);
        dest.writeString(this.mBrand);
        dest.writeString(this.mShipCity);
        dest.writeLong(this.mBeginTime);
        dest.writeLong(this.mEndTime);
        // writeTypedList needs Product to be Parcelable, as mExpenses needs ExpensesInfo. A null
        // list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.mProducts);
        dest.writeInt(this.mDiscountFee);
        // Booleans are written as one byte, 1 or 0. The constructor turns any non-zero byte back
        // into true.
        dest.writeByte(this.mIsMallToBrand ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mBrandId);
        dest.writeString(this.mJumpUrl);
        dest.writeInt(this.mCouponBrandStatus);
        dest.writeInt(this.mMyCouponBrandId);
        dest.writeInt(this.mCouponBrandId);
        dest.writeString(this.mCouponBrandFreeText);
        dest.writeInt(this.mCouponBrandFree);
        dest.writeString(this.mCouponBrandText);
        dest.writeString(this.mCouponBrandIcon);
        dest.writeInt(this.mLimitNum);
        dest.writeByte(this.mIsForward ? (byte) 1 : (byte) 0);
        dest.writeString(this.order_promotion_text);
        dest.writeString(this.order_promotion_icon);
        dest.writeString(this.promotion_fee_text);
        dest.writeInt(this.mPromotionType);
        dest.writeInt(this.promotion_fee);
        dest.writeString(this.mNewMemberCrossText);
        dest.writeInt(this.mTaxesPrice);
        dest.writeByte(this.mHaveC2CCoupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.uid);
        dest.writeLong(this.ctc_my_coupon_id);
        dest.writeString(this.ctc_coupon_fee_text);
        dest.writeInt(this.ctc_coupon_status);
        dest.writeInt(this.ctc_coupon_fee);
        dest.writeString(this.ctc_coupon_text);
        dest.writeInt(this.price);
        dest.writeInt(this.price_off);
        dest.writeByte(this.mHiddenTime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mActivityDiscountFee);
        dest.writeTypedList(this.mExpenses);
    }

    public CartItem() {
    }

    /**
     * Must mirror writeToParcel field for field. A field added at some position in one method but
     * not the other shifts every later read into the wrong field or type.
     */
    protected CartItem(Parcel in) {
        this.mMartId = in.readInt();
        this.mEId = in.readInt();
        this.mEventType = in.readString();
        this.mLogo = in.readString();
        this.mTitle = in.readString();
        this.mBrand = in.readString();
        this.mShipCity = in.readString();
        this.mBeginTime = in.readLong();
        this.mEndTime = in.readLong();
        // Rebuilds the products as an ArrayList using Product.CREATOR.
        this.mProducts = in.createTypedArrayList(Product.CREATOR);
        this.mDiscountFee = in.readInt();
        this.mIsMallToBrand = in.readByte() != 0;
        this.mBrandId = in.readInt();
        this.mJumpUrl = in.readString();
        this.mCouponBrandStatus = in.readInt();
        this.mMyCouponBrandId = in.readInt();
        this.mCouponBrandId = in.readInt();
        this.mCouponBrandFreeText = in.readString();
        this.mCouponBrandFree = in.readInt();
        this.mCouponBrandText = in.readString();
        this.mCouponBrandIcon = in.readString();
        this.mLimitNum = in.readInt();
        this.mIsForward = in.readByte() != 0;
        this.order_promotion_text = in.readString();
        this.order_promotion_icon = in.readString();
        this.promotion_fee_text = in.readString();
        this.mPromotionType = in.readInt();
        this.promotion_fee = in.readInt();
        this.mNewMemberCrossText = in.readString();
        this.mTaxesPrice = in.readInt();
        this.mHaveC2CCoupon = in.readByte() != 0;
        this.uid = in.readString();
        this.ctc_my_coupon_id = in.readLong();
        this.ctc_coupon_fee_text = in.readString();
        this.ctc_coupon_status = in.readInt();
        this.ctc_coupon_fee = in.readInt();
        this.ctc_coupon_text = in.readString();
        this.price = in.readInt();
        this.price_off = in.readInt();
        this.mHiddenTime = in.readByte() != 0;
        this.mActivityDiscountFee = in.readInt();
        this.mExpenses = in.createTypedArrayList(ExpensesInfo.CREATOR);
    }

    /**
     * Factory the Android framework finds by the name CREATOR to rebuild a CartItem through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        public CartItem createFromParcel(Parcel source) {
            return new CartItem(source);
        }

        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
