/*
 * Model of an id, detail text, status code and status description that Gson fills from JSON and
 * that Android components can pass through a Parcel. writeToParcel and the Parcel constructor
 * share one fixed field order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardSuggestion extends MineBexBaseModel implements Parcelable {
    @SerializedName("cid")
    public int mCid;

    @SerializedName("detail")
    public String mDetail;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("status_desc")
    public String mStatusDesc;

    /**
     * Writes int, string, int, string in that order, and the Parcel constructor must read them in
     * the same order. The base-class fields are not written, so they come back as 0 and null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCid);
        dest.writeString(this.mDetail);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mStatusDesc);
    }

    public CardSuggestion() {
    }

    protected CardSuggestion(Parcel in) {
        this.mCid = in.readInt();
        this.mDetail = in.readString();
        this.mStatus = in.readInt();
        this.mStatusDesc = in.readString();
    }

    /**
     * Factory the Android framework finds by the name CREATOR to rebuild instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CardSuggestion> CREATOR = new Parcelable.Creator<CardSuggestion>() {
        public CardSuggestion createFromParcel(Parcel source) {
            return new CardSuggestion(source);
        }

        public CardSuggestion[] newArray(int size) {
            return new CardSuggestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
