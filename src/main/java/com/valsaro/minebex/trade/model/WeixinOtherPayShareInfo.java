/*
 * Holds four strings, title, img, desc and url, which Gson fills from the matching JSON keys, and
 * can be written to and rebuilt from an Android Parcel. writeToParcel writes the four in a fixed
 * order, and the Parcel constructor that CREATOR calls reads them back in that order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinOtherPayShareInfo extends MineBexBaseModel implements Parcelable {

    /**
     * title : string
     * img : string
     * desc : string
     * url : string
     */
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("img")
    @Expose
    public String img;

    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("url")
    @Expose
    public String url;


    /**
     * The read order title, img, desc, url must match writeToParcel exactly: a Parcel carries no
     * field names, so a mismatch shifts values into the wrong fields without any error.
     */
    protected WeixinOtherPayShareInfo(Parcel in) {
        title = in.readString();
        img = in.readString();
        desc = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(desc);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeixinOtherPayShareInfo> CREATOR = new Creator<WeixinOtherPayShareInfo>() {
        @Override
        public WeixinOtherPayShareInfo createFromParcel(Parcel in) {
            return new WeixinOtherPayShareInfo(in);
        }

        @Override
        public WeixinOtherPayShareInfo[] newArray(int size) {
            return new WeixinOtherPayShareInfo[size];
        }
    };
}
