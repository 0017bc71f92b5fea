/*
 * Carries the single phone_charged string between Android components as a Parcelable:
 * writeToParcel writes it, the protected Parcel constructor reads it back, and CREATOR links the
 * two.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class AdditionalInfo extends MineBexBaseModel implements Parcelable {

    public String phone_charged;

    /**
     * This is the only constructor, so instances come from CREATOR, subclasses or this package;
     * any field added later must be read here in the order writeToParcel writes it.
     */
    protected AdditionalInfo(Parcel in) {
        phone_charged = in.readString();
    }

    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone_charged);
    }
}
