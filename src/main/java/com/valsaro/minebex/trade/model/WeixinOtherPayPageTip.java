/*
 * Carries a tip's text and target strings, which Gson fills from the JSON keys of the same names,
 * and can be written to and rebuilt from an Android Parcel. The Parcel constructor and
 * writeToParcel handle the same two strings in the same order. CREATOR is how Android rebuilds
 * instances.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinOtherPayPageTip extends MineBexBaseModel implements Parcelable {

    /**
     * text : string
     * target : string
     */
    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("target")
    @Expose
    public String target;


    /**
     * Reads text before target, the order writeToParcel writes them; reordering only one side
     * would swap the two values.
     */
    protected WeixinOtherPayPageTip(Parcel in) {
        text = in.readString();
        target = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(target);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeixinOtherPayPageTip> CREATOR = new Creator<WeixinOtherPayPageTip>() {
        @Override
        public WeixinOtherPayPageTip createFromParcel(Parcel in) {
            return new WeixinOtherPayPageTip(in);
        }

        @Override
        public WeixinOtherPayPageTip[] newArray(int size) {
            return new WeixinOtherPayPageTip[size];
        }
    };
}
