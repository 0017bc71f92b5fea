/*
 * Gson model of a bank type with a logo, a type string and a description, which is also passed
 * between Android components as a Parcelable. The empty constructor lets Gson or code build
 * instances, and the Parcel constructor restores one written by writeToParcel.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BankType extends MineBexBaseModel implements Parcelable {

    public BankType(){

    }
    /**
     * Reads logo, bank type and description in the order writeToParcel writes them; any new field
     * must go in the same slot in both methods.
     */
    protected BankType(Parcel in) {
        mLogo = in.readString();
        mBankType = in.readString();
        mDesc = in.readString();
    }

    public static final Creator<BankType> CREATOR = new Creator<BankType>() {
        @Override
        public BankType createFromParcel(Parcel in) {
            return new BankType(in);
        }

        @Override
        public BankType[] newArray(int size) {
            return new BankType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLogo);
        dest.writeString(mBankType);
        dest.writeString(mDesc);
    }

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("bank_type")
    public String mBankType;

    @Expose
    @SerializedName("desc")
    public String mDesc;
}
