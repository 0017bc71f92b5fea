/*
 * Holds a title and an array of description lines for a WeChat other-pay detail, parsed from JSON
 * and parcelled as a string followed by a string array.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinOtherPayDetail extends MineBexBaseModel implements android.os.Parcelable {
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("desc")
    public String[] desc;

    protected WeixinOtherPayDetail(Parcel in) {
        title = in.readString();
        // Pairs with writeStringArray. A null array written there comes back as null here, and an
        // empty array comes back empty.
        desc = in.createStringArray();
    }

    public static final Creator<WeixinOtherPayDetail> CREATOR = new Creator<WeixinOtherPayDetail>() {
        @Override
        public WeixinOtherPayDetail createFromParcel(Parcel in) {
            return new WeixinOtherPayDetail(in);
        }

        @Override
        public WeixinOtherPayDetail[] newArray(int size) {
            return new WeixinOtherPayDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title and then desc, the order the constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringArray(desc);
    }
}
