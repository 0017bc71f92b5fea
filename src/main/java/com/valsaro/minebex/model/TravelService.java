/*
 * Holds a travel service entry that Gson maps from JSON, with an int id, a long usage time, and
 * six strings for type, title, tip, icon and display texts. It can be built empty or from a
 * Parcel. The Parcel constructor and writeToParcel share one field order, which differs from
 * declaration order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelService extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("service_type")
    public String mTravelServiceType;
    @Expose
    @SerializedName("title")
    public String mTravelServiceTitle;
    @Expose
    @SerializedName("ts_id")
    public int mTravelServiceTsId;
    @Expose
    @SerializedName("gmt_used")
    public long mTravelServiceGmtUsed;
    @Expose
    @SerializedName("service_tip")
    public String mTravelServiceTip;
    @Expose
    @SerializedName("icon")
    public String mTravelServiceIcon;
    @Expose
    @SerializedName("use_time_text")
    public String mTravelServiceUseTimeText;
    @Expose
    @SerializedName("service_type_text")
    public String mTravelServiceTypeText;

    /**
     * The empty constructor leaves every field at its default, with null strings and zero numbers,
     * for code that creates the object without a Parcel.
     */
    public TravelService() {

    }

    /**
     * Reads the id, four strings, the long usage time, then two strings, mirroring writeToParcel
     * step for step.
     */
    protected TravelService(Parcel in) {
        mTravelServiceTsId = in.readInt();
        mTravelServiceType = in.readString();
        mTravelServiceTip = in.readString();
        mTravelServiceTitle = in.readString();
        mTravelServiceUseTimeText = in.readString();
        // This readLong must line up with the writeLong for mTravelServiceGmtUsed. Reading it as
        // an int would take too few bytes and misalign the two strings after it.
        mTravelServiceGmtUsed = in.readLong();
        mTravelServiceTypeText = in.readString();
        mTravelServiceIcon = in.readString();
    }

    public static final Creator<TravelService> CREATOR = new Creator<TravelService>() {
        @Override
        public TravelService createFromParcel(Parcel in) {
            return new TravelService(in);
        }

        @Override
        public TravelService[] newArray(int size) {
            return new TravelService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTravelServiceTsId);
        dest.writeString(mTravelServiceType);
        dest.writeString(mTravelServiceTip);
        dest.writeString(mTravelServiceTitle);
        dest.writeString(mTravelServiceUseTimeText);
        dest.writeLong(mTravelServiceGmtUsed);
        dest.writeString(mTravelServiceTypeText);
        dest.writeString(mTravelServiceIcon);
    }
}
