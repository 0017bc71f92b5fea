/*
 * Holds bag_info as read by Gson and carries it between Android components as a Parcelable.
 * share_info stays a raw JsonObject until getSharePlatform turns it into a SharePlatform.
 * writeToParcel writes the five strings and then share_info as JSON text, and the Parcel
 * constructor reads them back in that same order, so the two methods must change together.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

/**
 * "bag_info":
 * {
 *     "pay_tip":".....",
 *     "icon":"http://xxxxx.png',
 *           "share_tip":"xxxxxxxxxx", // 分享文案，拉出分享接口时使用
 *           "share_info": "xxxxxxx"，,###分享信息
 *      "coin_button_text": "抢钢镚儿"  ,###钢镚兑换按钮
 *      "coin_target": "抢钢镚儿跳转地址"
 * }
 */
public class OrderBagInfo implements Parcelable {

    /**
     // 文案
     */
    @SerializedName("pay_tip")
    public String payTip;
    @SerializedName("icon")
    public String icon;

    /**
     * 分享文案，拉出分享接口时使用
     */
    @SerializedName("share_tip")
    public String shareTip;
    /**
     * Kept private and raw; callers reach it only through getSharePlatform.
     */
    @SerializedName("share_info")
    private JsonObject shareInfo;


    @SerializedName("coin_button_text")
    public String coinButtonText;

    @SerializedName("coin_target")
    public String coinTarget;


    /**
     * Turns the raw share_info JSON into a SharePlatform each time it is called, and returns null
     * when share_info is absent or the JSON does not parse.
     */
    public final SharePlatform getSharePlatform() {
        if (shareInfo == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(shareInfo.toString(), SharePlatform.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * After a round trip a null shareInfo comes back as an empty JsonObject, because writeToParcel
     * stores it as {}; getSharePlatform then parses {} instead of returning null.
     */
    protected OrderBagInfo(Parcel in) {
        payTip = in.readString();
        icon = in.readString();
        shareTip = in.readString();
        coinButtonText = in.readString();
        coinTarget = in.readString();
        // A JsonSyntaxException leaves shareInfo null, while the five strings already read are
        // kept.
        try {
            Gson gson = new Gson();
            shareInfo = gson.fromJson(in.readString(), JsonObject.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<OrderBagInfo> CREATOR = new Creator<OrderBagInfo>() {
        @Override
        public OrderBagInfo createFromParcel(Parcel in) {
            return new OrderBagInfo(in);
        }

        @Override
        public OrderBagInfo[] newArray(int size) {
            return new OrderBagInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payTip);
        dest.writeString(icon);
        dest.writeString(shareTip);
        dest.writeString(coinButtonText);
        dest.writeString(coinTarget);
        // Writes {} rather than null, so the reader always gets JSON text to parse.
        dest.writeString(shareInfo != null ? shareInfo.toString() : "{}");
    }
}
