/*
 * Models one row: a key, a value, a detail string and a highlighted flag, read by Gson from keys
 * of the same names. Its Parcelable side writes key, value and detail as three strings in one
 * fixed order and reads them back in that order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpensesInfo extends MineBexBaseModel implements Parcelable{
    //是否加粗
    @Expose
    @SerializedName("highlighted")
    public boolean mHighlighted;

    @Expose
    @SerializedName("key")
    public String mKey;

    @Expose
    @SerializedName("value")
    public String mValue;

    @Expose
    @SerializedName("detail")
    public String mDetail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: the protected constructor reads these three strings back in this
        // same sequence.
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mDetail);
    }

    public ExpensesInfo() {
    }

    /**
     * Protected, so subclasses can also build from a Parcel; CREATOR calls it for each incoming
     * parcel.
     */
    protected ExpensesInfo(Parcel in) {
        this.mKey = in.readString();
        this.mValue = in.readString();
        this.mDetail = in.readString();
    }

    public static final Parcelable.Creator<ExpensesInfo> CREATOR = new Parcelable.Creator<ExpensesInfo>() {
        public ExpensesInfo createFromParcel(Parcel source) {
            return new ExpensesInfo(source);
        }

        public ExpensesInfo[] newArray(int size) {
            return new ExpensesInfo[size];
        }
    };
}
