/*
 * Models one product with Gson-mapped JSON fields and an Android Parcel form. writeToParcel and
 * the Parcel constructor carry the string fields, the image and SKU lists, and the integer counts
 * and ids in one shared order. hidden_time, mShippingId, shippingTemplates, labels and
 * onsale_activity_data are left out of the parcel. getMinPriceString turns the private integer
 * min_price into a decimal string with two places.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CtcSKU;

import java.math.BigDecimal;
import java.util.List;

public class ProductItem extends MineBexBaseModel implements Parcelable {

    /**
     * Not parcelled, so an unparcelled copy always starts at true again.
     */
    public boolean hidden_time = true;

    @Expose
    @SerializedName("id")
    public String mId;
    @Expose
    @SerializedName("detail")
    public String mDetail;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("sku_props")
    public String mSkuInfo;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("event_id")
    public String mEId;
    @Expose
    @SerializedName("status")
    public String mStatus;
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
    @Expose
    @SerializedName("price")
    public String mPrice;
    @Expose
    @SerializedName("origin_price")
    public String mOriginPrice;
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgs;
    @Expose
    @SerializedName("ctc_skus")
    public List<CtcSKU> mSkus;
    @Expose
    @SerializedName("num")
    public int mNum;
    @Expose
    @SerializedName("stock")
    public int mStock;
    /**
     * Private and read only by getMinPriceString, which treats it as a count of hundredths.
     */
    @Expose
    @SerializedName("min_price")
    private int mMinPrice;
    @Expose
    @SerializedName("sku_id")
    public int mSkuId;
    @Expose
    @SerializedName("promotion_tag")
    public String mPromotionTag;
    @Expose
    @SerializedName("shipping_tpl_id")
    public int mShippingId;
    /**
     * Not written to the parcel, like mShippingId, labels and onsale_activity_data, so these are
     * at their defaults after unparcelling.
     */
    @Expose
    @SerializedName("freight_templates")
    public List<Object> shippingTemplates;
    public List<String> labels;
    public OnSaleInfo onsale_activity_data;  // 限时特卖信息

    public ProductItem() {
    }

    /**
     * Must read in the same order writeToParcel writes. The lists are rebuilt with ImgItem.CREATOR
     * and CtcSKU.CREATOR, which match the writeTypedList calls.
     */
    protected ProductItem(Parcel in) {
        mId = in.readString();
        mDetail = in.readString();
        mTitle = in.readString();
        mSkuInfo = in.readString();
        mImg = in.readString();
        mEId = in.readString();
        mStatus = in.readString();
        mShowPrice = in.readString();
        mPrice = in.readString();
        mOriginPrice = in.readString();
        mGmtCreate = in.readString();
        mImgs = in.createTypedArrayList(ImgItem.CREATOR);
        mSkus = in.createTypedArrayList(CtcSKU.CREATOR);
        mNum = in.readInt();
        mStock = in.readInt();
        mMinPrice = in.readInt();
        mSkuId = in.readInt();
        mPromotionTag = in.readString();
    }

    /**
     * Divides by 100 at a scale of two. Because an int divided by 100 is always exact at two
     * places, HALF_UP never has to round. Example: 1999 gives "19.99", 5 gives "0.05" and 0 gives
     * "0.00".
     */
    public String getMinPriceString() {
        return new BigDecimal(mMinPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every value here has a matching read at the same position in the Parcel constructor.
     * Reordering or adding a value on one side only shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mDetail);
        dest.writeString(mTitle);
        dest.writeString(mSkuInfo);
        dest.writeString(mImg);
        dest.writeString(mEId);
        dest.writeString(mStatus);
        dest.writeString(mShowPrice);
        dest.writeString(mPrice);
        dest.writeString(mOriginPrice);
        dest.writeString(mGmtCreate);
        dest.writeTypedList(mImgs);
        dest.writeTypedList(mSkus);
        dest.writeInt(mNum);
        dest.writeInt(mStock);
        dest.writeInt(mMinPrice);
        dest.writeInt(mSkuId);
        dest.writeString(mPromotionTag);
    }

    public static class OnSaleInfo extends MineBexBaseModel{
        public long gmt_end;  // 限时特卖活动结束时间
        public long gmt_begin;  // 限时特卖活动开始时间
        public int discount;  // 限时特卖活动折扣
    }
}
