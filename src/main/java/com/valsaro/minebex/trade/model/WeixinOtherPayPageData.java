/*
 * Holds the WeChat other-pay page: an image, a title, button texts for the default and success
 * states, an int payment, a nested WeixinOtherPayDetail and share info. It is filled from JSON and
 * parcelled in declaration order. The two nested objects go through writeParcelable and are
 * rebuilt with their own classes' loaders.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinOtherPayPageData extends MineBexBaseModel implements android.os.Parcelable {

    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("btn_default_text")
    public String btn_default_text;

    /**
     * Stored as an int. A JSON value with a fraction or beyond the int range cannot be held here.
     */
    @Expose
    @SerializedName("payment")
    public int payment;

    @Expose
    @SerializedName("btn_success_text")
    public String btn_success_text;

    @Expose
    @SerializedName("detail")
    public WeixinOtherPayDetail detail;

    @Expose
    @SerializedName("share_info")
    public WeixinOtherPayShareInfo share_info;

    /**
     * Reads in declaration order. The int payment sits between two strings, so reordering fields
     * here or in writeToParcel shifts every read after it.
     */
    protected WeixinOtherPayPageData(Parcel in) {
        img = in.readString();
        title = in.readString();
        btn_default_text = in.readString();
        payment = in.readInt();
        btn_success_text = in.readString();
        // Loading through each nested class's own ClassLoader lets readParcelable find that
        // class's CREATOR. A null written for either object reads back as null.
        detail = in.readParcelable(WeixinOtherPayDetail.class.getClassLoader());
        share_info = in.readParcelable(WeixinOtherPayShareInfo.class.getClassLoader());
    }

    public static final Creator<WeixinOtherPayPageData> CREATOR = new Creator<WeixinOtherPayPageData>() {
        @Override
        public WeixinOtherPayPageData createFromParcel(Parcel in) {
            return new WeixinOtherPayPageData(in);
        }

        @Override
        public WeixinOtherPayPageData[] newArray(int size) {
            return new WeixinOtherPayPageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor: five plain values first, then the two nested parcelables, detail
     * before share_info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(title);
        dest.writeString(btn_default_text);
        dest.writeInt(payment);
        dest.writeString(btn_success_text);
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(share_info, flags);
    }
}
