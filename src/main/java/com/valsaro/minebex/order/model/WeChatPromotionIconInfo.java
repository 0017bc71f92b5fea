/*
 * Icon and title strings for one entry in a WeChat promotion popup's icon list, filled by Gson
 * from the keys icon and title. It is parcelable so it can pass between components, and it extends
 * no model base class.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeChatPromotionIconInfo implements Parcelable {
    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    /**
     * Reads icon then title, the order writeToParcel writes them, so the two must change together.
     */
    protected WeChatPromotionIconInfo(Parcel in) {
        icon = in.readString();
        title = in.readString();
    }

    public static final Creator<WeChatPromotionIconInfo> CREATOR = new Creator<WeChatPromotionIconInfo>() {
        @Override
        public WeChatPromotionIconInfo createFromParcel(Parcel in) {
            return new WeChatPromotionIconInfo(in);
        }

        @Override
        public WeChatPromotionIconInfo[] newArray(int size) {
            return new WeChatPromotionIconInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
    }
}
