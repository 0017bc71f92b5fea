/*
 * A name-value product property that Gson reads from prop_name and prop_value and that is parceled
 * as two strings. mPriceOrig holds the prop_name value and mDiscount holds the prop_value value.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductProp extends MineBexBaseModel implements Parcelable{

    @Expose
    @SerializedName("prop_name")
    public String mPriceOrig;

    @Expose
    @SerializedName("prop_value")
    public String mDiscount;

    /**
     * No-arg constructor for Gson and for callers that build instances directly. The Parcel
     * constructor below is protected.
     */
    public ProductProp() {
    }

    /**
     * Reads the name and then the value, the same order writeToParcel writes them. Swapping either
     * side swaps the two strings.
     */
    protected ProductProp(Parcel in) {
        mPriceOrig = in.readString();
        mDiscount = in.readString();
    }

    /**
     * Creator that Android uses to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<ProductProp> CREATOR = new Creator<ProductProp>() {
        @Override
        public ProductProp createFromParcel(Parcel in) {
            return new ProductProp(in);
        }

        @Override
        public ProductProp[] newArray(int size) {
            return new ProductProp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPriceOrig);
        dest.writeString(mDiscount);
    }
}
