/*
 * Wraps a single tips string from JSON and makes it Parcelable, so MemberCard can nest it in its
 * own parcel.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberCardData extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("tips")
    public String mTips;

    public static final Creator<MemberCardData> CREATOR = new Creator<MemberCardData>() {
        @Override
        public MemberCardData createFromParcel(Parcel in) {
            return new MemberCardData(in);
        }

        @Override
        public MemberCardData[] newArray(int size) {
            return new MemberCardData[size];
        }
    };

    /**
     * Reads only mTips, which matches the single string written by writeToParcel; the two must
     * stay in step if fields are added.
     */
    protected MemberCardData(Parcel in) {
        mTips = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTips);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
