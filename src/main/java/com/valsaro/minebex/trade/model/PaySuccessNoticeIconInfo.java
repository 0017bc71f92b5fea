/*
 * Holds one desc string for a pay-success icon. It is parsed from JSON and parcelled as that
 * single string.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用于支付成功页面的提示icon
 */
public class PaySuccessNoticeIconInfo implements Parcelable {

    @SerializedName("desc")
    private String desc;

    /**
     * Reads the only field, matching the single writeString in writeToParcel.
     */
    protected PaySuccessNoticeIconInfo(Parcel in) {
        desc = in.readString();
    }

    public static final Creator<PaySuccessNoticeIconInfo> CREATOR = new Creator<PaySuccessNoticeIconInfo>() {
        @Override
        public PaySuccessNoticeIconInfo createFromParcel(Parcel in) {
            return new PaySuccessNoticeIconInfo(in);
        }

        @Override
        public PaySuccessNoticeIconInfo[] newArray(int size) {
            return new PaySuccessNoticeIconInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
    }
}
