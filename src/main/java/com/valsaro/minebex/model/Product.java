/*
 * Describes one product line used across orders, cart and checkout. Gson fills it, and it passes
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order, because a Parcel carries no field names. mOrderId,
 * mActivityIcons and mEventId are not parceled, so a copy rebuilt from a Parcel has them null or
 * 0. The int is_choosed backs the boolean checked state through isChecked and setChecked.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product extends MineBexBaseModel implements Parcelable {
    /**
     * Order id. It is not parceled, so it is null after the object passes through a Parcel.
     */
    @Expose
    @SerializedName("oid")
    public String mOrderId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    //订单商品项ID
    @Expose
    @SerializedName("oiid")
    public int mOIId;

    //购物车id
    @Expose
    @SerializedName("cart_id")
    public int mCartId;

    @Expose
    @SerializedName("sku_id")
    public int mSId;

    //商品sku详细信息，针对购物车商品
    @Expose
    @SerializedName("sku_props")
    public String mSDescription;


    //商品sku详细信息，针对系统商品
    @Expose
    @SerializedName("sku_properties")
    public String mSkUDes;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImage;

    /**
     * Price and total fields are stored as sent. Nothing here derives the subtotal from price
     * times mNum.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    //贝店售价
    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;

    //品牌专区售价
    @Expose
    @SerializedName("price_ori")
    public int mBrandPriceOri;

    @Expose
    @SerializedName("num")
    public int mNum;

    //剩余数量
    @Expose
    @SerializedName("left_num")
    public int mLeftNum;

    @Expose
    @SerializedName("subtotal")
    public int mSubTotal;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;

    //售后状态
    @Expose
    @SerializedName("aftersale_status")
    public int mAfterSaleStatus;

    //售后提示
    @Expose
    @SerializedName("aftersale")
    public String mAfterSaleDesc;
    //购物车是否算进context里
    @SerializedName("is_choosed")
    public int is_choosed;

    //购物车是否被选中
    public boolean isChecked() {
        // Only the value 1 counts as checked. For example, 0, an absent key or 2 all read as
        // unchecked.
        return is_choosed == 1;
    }

    public void setChecked(boolean checked) {
        // Writes back exactly 1 or 0, so the value round-trips through isChecked and through the
        // parceled int.
        is_choosed = checked ? 1 : 0;
    }

    //多件文案
    @Expose
    public String promotion_text;

    //下单页绑定购物车对象
    public CartItem mCartItem;

    @Expose
    @SerializedName("tips")
    public String mTips;    // 顶部提示

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    @Expose
    @SerializedName("rate_tags")
    public List<RateTags> mRateTags;

    //通用客户端打开webview的字段
    @SerializedName("tags")
    public String mTags;

    @Expose
    @SerializedName("tip_type")
    //提示类型（1 提示文案，2倒计时，3 购买数量提示）
    public int mTipType;

    @Expose
    @SerializedName("tip_txt")
    public String mTipTxt;

    /**
     * Untyped Object, so Gson fills it with its generic maps, lists, strings or numbers depending
     * on the JSON. It is not parceled.
     */
    @Expose
    @SerializedName("activity_icons")
    public Object mActivityIcons;

    // 动力豆文案
    @SerializedName("pocket_money_tip")
    public String mPocketMoneyTip;

    public boolean local_flag_invalid = false;
    public boolean local_flag_invalid_last = false;

    /**
     * Long event id. It is not parceled, so it reads 0 after a Parcel round trip.
     */
    @SerializedName("event_id")
    public long mEventId;

    @Expose
    @SerializedName("commission_fee")
    public int mCommissionFee;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field needs its read and
     * write at the same position in both methods, or every later value shifts and decodes wrongly.
     */
    protected Product(Parcel in) {
        mIId = in.readInt();
        mOIId = in.readInt();
        mCartId = in.readInt();
        mSId = in.readInt();
        mSDescription = in.readString();
        mSkUDes = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mPrice = in.readInt();
        mPriceOri = in.readInt();
        mBrandPriceOri = in.readInt();
        mNum = in.readInt();
        mLeftNum = in.readInt();
        mSubTotal = in.readInt();
        mDiscount = in.readInt();
        mTotalFee = in.readInt();
        mAfterSaleStatus = in.readInt();
        mAfterSaleDesc = in.readString();
        is_choosed = in.readInt();
        promotion_text = in.readString();
        // Passes CartItem's class loader so the nested Parcelable's class can be resolved. A null
        // written by writeParcelable reads back as null.
        mCartItem = in.readParcelable(CartItem.class.getClassLoader());
        mTips = in.readString();
        mEventType = in.readString();
        mMomentId = in.readString();
        // Pairs with writeTypedList, and a null list written there reads back as null.
        mRateTags = in.createTypedArrayList(RateTags.CREATOR);
        mTags = in.readString();
        mTipType = in.readInt();
        mTipTxt = in.readString();
        mPocketMoneyTip = in.readString();

        // Booleans travel as single bytes, and any nonzero byte reads as true, matching the 1 or 0
        // written in writeToParcel.
        local_flag_invalid = in.readByte() != 0;
        local_flag_invalid_last = in.readByte() != 0;

        mCommissionFee = in.readInt();
    }

    /**
     * The Parcelable contract requires this Creator. Android calls createFromParcel to rebuild an
     * instance and newArray for typed arrays.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor consumes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIId);
        dest.writeInt(mOIId);
        dest.writeInt(mCartId);
        dest.writeInt(mSId);
        dest.writeString(mSDescription);
        dest.writeString(mSkUDes);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeInt(mPrice);
        dest.writeInt(mPriceOri);
        dest.writeInt(mBrandPriceOri);
        dest.writeInt(mNum);
        dest.writeInt(mLeftNum);
        dest.writeInt(mSubTotal);
        dest.writeInt(mDiscount);
        dest.writeInt(mTotalFee);
        dest.writeInt(mAfterSaleStatus);
        dest.writeString(mAfterSaleDesc);
        dest.writeInt(is_choosed);
        dest.writeString(promotion_text);
        // Forwards the caller's flags so the nested CartItem is written under the same context.
        dest.writeParcelable(mCartItem, flags);
        dest.writeString(mTips);
        dest.writeString(mEventType);
        dest.writeString(mMomentId);
        dest.writeTypedList(mRateTags);
        dest.writeString(mTags);
        dest.writeInt(mTipType);
        dest.writeString(mTipTxt);
        dest.writeString(mPocketMoneyTip);
        dest.writeByte((byte) (local_flag_invalid ? 1 : 0));
        dest.writeByte((byte) (local_flag_invalid_last ? 1 : 0));
        dest.writeInt(mCommissionFee);
    }

    /**
     * Returns the int item id as a decimal string. For example, mIId 1024 gives "1024", and an
     * absent iid gives "0".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mIId);
    }
}
