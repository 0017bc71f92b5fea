/*
 * Holds a travel item that Gson parses from JSON, with a nested TravelTime and a list of
 * TravelPackageDetail. writeToParcel writes three strings, the nested TravelTime, two ints and the
 * detail list. The Parcel constructor reads them back in that same order and hands the nested
 * objects to their own Parcelable code.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelItem extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("travel_time")
    public TravelTime mTravelTime;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mPackageDesc;

    @Expose
    @SerializedName("price")
    public int mTravelPrice;

    @Expose
    @SerializedName("num")
    public int mTravelNum;

    @Expose
    @SerializedName("package_details")
    public List<TravelPackageDetail> mTravelPackageDetail;

    @Expose
    @SerializedName("personnel_info")
    public String mTravelPersonnelInfo;

    protected TravelItem(Parcel in) {
        mTitle = in.readString();
        mTravelPersonnelInfo = in.readString();
        mPackageDesc = in.readString();
        // The TravelTime class loader lets readParcelable find the class named in the parcel. A
        // null mTravelTime, written by writeParcelable, reads back as null.
        mTravelTime = in.readParcelable(TravelTime.class.getClassLoader());
        mTravelNum = in.readInt();
        mTravelPrice = in.readInt();
        // createTypedArrayList rebuilds the list with TravelPackageDetail.CREATOR, which matches
        // writeTypedList below, since that writes no class names. A null list written there reads
        // back as null.
        mTravelPackageDetail = in.createTypedArrayList(TravelPackageDetail.CREATOR);
    }

    public static final Creator<TravelItem> CREATOR = new Creator<TravelItem>() {
        @Override
        public TravelItem createFromParcel(Parcel in) {
            return new TravelItem(in);
        }

        @Override
        public TravelItem[] newArray(int size) {
            return new TravelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mTravelPersonnelInfo);
        dest.writeString(mPackageDesc);
        dest.writeParcelable(mTravelTime, flags);
        dest.writeInt(mTravelNum);
        dest.writeInt(mTravelPrice);
        dest.writeTypedList(mTravelPackageDetail);
    }
}
