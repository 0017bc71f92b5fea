/*
 * Models one SKU: price, original price, SKU id and stock as ints, plus a props string. Gson reads
 * it from JSON, and it is parceled field by field. writeToParcel and the private Parcel
 * constructor must use the same order, four ints then the string, or values shift into the wrong
 * fields.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CtcSKU extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("sku_id")
    public int mSkuId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("props")
    public String mProps;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPrice);
        dest.writeInt(mOriginPrice);
        dest.writeInt(mSkuId);
        dest.writeInt(mStock);
        dest.writeString(mProps);
    }

    public static final Creator<CtcSKU> CREATOR = new Creator<CtcSKU>() {
        @Override
        public CtcSKU createFromParcel(Parcel source) {
            return new CtcSKU(source);
        }

        @Override
        public CtcSKU[] newArray(int size) {
            return new CtcSKU[size];
        }
    };

    /**
     * Public empty constructor alongside the private Parcel one, which only CREATOR calls.
     */
    public CtcSKU() {
    }

    private CtcSKU(Parcel in) {
        mPrice = in.readInt();
        mOriginPrice = in.readInt();
        mSkuId = in.readInt();
        mStock = in.readInt();
        mProps = in.readString();
    }
}
