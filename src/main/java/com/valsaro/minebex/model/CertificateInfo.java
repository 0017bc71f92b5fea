/*
 * Model of an identity document record whose number and image fields, according to their own
 * comments, are kept in encrypted form. Only the number has a decoding getter. Rather than writing
 * fields one by one, it crosses a Parcel as a single JSON string: writeToParcel writes
 * toJsonString and CREATOR rebuilds the object through GsonUtils.fromJson4.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class CertificateInfo extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("cid")
    public int mCid;

    @Expose
    @SerializedName("name")
    public String mName; //不加密展示

    @Expose
    @SerializedName("number")
    public String mNumber; //加密

    @Expose
    @SerializedName("front_img")
    public String mFrontImg; //加密

    @Expose
    @SerializedName("back_img")
    public String mBackImg; //加密

    /**
     * Returns mNumber passed through SecurityUtils.desDecryptBase64 on each call. The stored field
     * keeps the value as it was received.
     */
    public String getNumber() {
        return SecurityUtils.desDecryptBase64(mNumber);
    }

    /**
     * Writes exactly one string, so CREATOR must read exactly one string back. A new field needs
     * no parcel change as long as the JSON conversion includes it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toJsonString());
    }


    public static final Parcelable.Creator<CertificateInfo> CREATOR = new Parcelable.Creator<CertificateInfo>() {
        public CertificateInfo createFromParcel(Parcel source) {
            return GsonUtils.fromJson4(source.readString(), CertificateInfo.class);
        }

        public CertificateInfo[] newArray(int size) {
            return new CertificateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
