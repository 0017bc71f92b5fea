/*
 * Holds the server's identity-check result: full name, card number, verified flag, description,
 * notice and black-list flag. Gson fills it from JSON. It also implements Parcelable, so the same
 * fields can travel between Android components; writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.valsaro.minebex.module.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 服务器的校验结果这个类是bean只用作服务器和本地的传递
 */
public class AuthResult extends MineBexBaseModel implements Parcelable {

    @SerializedName("full_name")
    @Expose
    public String mFullName;

    @SerializedName("card_number")
    @Expose
    public String mCardNumber;

    @SerializedName("verified")
    @Expose
    public boolean isVerified;

    @SerializedName("desc")
    @Expose
    public String mDesc;

    @SerializedName("notice")
    @Expose
    public String mNotice;

    @SerializedName("in_backlist")
    @Expose
    public boolean inInBlackList;

    public AuthResult(String name, String cardNumber, boolean isVerified, String desc) {
        this.mFullName = name;
        this.mCardNumber = cardNumber;
        this.isVerified = isVerified;
        this.mDesc = desc;
    }

    /**
     * Only sets the verified flag; the strings stay null and the black-list flag stays false.
     */
    public AuthResult(boolean isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it uses the raw
     * Creator type, so its methods return Object.
     */
    public static final Creator<AuthResult> CREATOR = new Creator() {
        @Override
        public Object[] newArray(int size) {
            return new AuthResult[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new AuthResult(parcel);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is name, card, black-list, verified, desc, notice, and the Parcel
        // constructor reads in exactly this order. Adding or moving a field on one side only would
        // shift every later read.
        parcel.writeString(mFullName);
        parcel.writeString(mCardNumber);
        // Booleans are written as bytes 1 or 0 and read back as true for any non-zero byte.
        parcel.writeByte(inInBlackList ? (byte) 1 : (byte) 0);
        parcel.writeByte(isVerified ? (byte) 1 : (byte) 0);
        parcel.writeString(mDesc);
        parcel.writeString(mNotice);
    }

    protected AuthResult(Parcel parcel) {
        mFullName = parcel.readString();
        mCardNumber = parcel.readString();
        inInBlackList = (parcel.readByte() != 0);
        isVerified = (parcel.readByte() != 0);
        mDesc = parcel.readString();
        mNotice = parcel.readString();
    }
}
