package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 支付成功页推荐导师的微信号和二维码
 */
public class PaySuccessWechatInfo implements Parcelable {

    @SerializedName("wechat_id")
    public String wechatId;

    @SerializedName("qrcode_url")
    public String qrCodeUrl;

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order breaks the
     * other.
     */
    protected PaySuccessWechatInfo(Parcel in) {
        wechatId = in.readString();
        qrCodeUrl = in.readString();
    }

    public static final Creator<PaySuccessWechatInfo> CREATOR = new Creator<PaySuccessWechatInfo>() {
        @Override
        public PaySuccessWechatInfo createFromParcel(Parcel in) {
            return new PaySuccessWechatInfo(in);
        }

        @Override
        public PaySuccessWechatInfo[] newArray(int size) {
            return new PaySuccessWechatInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: wechatId, then qrCodeUrl.
        dest.writeString(wechatId);
        dest.writeString(qrCodeUrl);
    }
}
