/*
 * Holds the pay-success notice: its title, description lines, icon list, share board JSON,
 * buttons, order-bag info and WeChat info. The class is parsed by Gson and parcelled in a fixed
 * order shared by the constructor and writeToParcel. Lists of PaySuccessNoticeIconInfo and
 * PaySuccessBtnInfo are nested through their own CREATORs. The last four declared fields, from
 * showWechatSubscription to wechatTitle, are not parcelled and come back at their defaults.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaySuccessNoticeInfo implements Parcelable {

    @SerializedName("icon")
    private String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("group_order")
    public boolean groupOrder;

    @SerializedName("show_share")
    private boolean showShare;

    @SerializedName("desc")
    public ArrayList<String> desc;

    @SerializedName("icon_info")
    private ArrayList<PaySuccessNoticeIconInfo> iconInfo;

    @SerializedName("share_board")
    public JsonObject shareBoard;

    @SerializedName("button")
    public ArrayList<PaySuccessBtnInfo> button;

    @SerializedName("order_bag_info")
    public OrderBagInfo orderBagInfo;

    @SerializedName("wechat_info")
    public PaySuccessWechatInfo wechatInfo;

    /**
     * This field and the three below it are filled only from JSON. writeToParcel leaves them out.
     */
    @SerializedName("show_wechat_subscription")
    public boolean showWechatSubscription;

    @SerializedName("wechat_qrcode")
    public String wechatQrcode;

    @SerializedName("wechat_desc")
    public String wechatDesc;

    @SerializedName("wechat_title")
    public String wechatTitle;

    /**
     * The read order must match writeToParcel exactly: two strings, two flag bytes, the string
     * list, the icon list, the share board string, the button list, then two parcelables.
     */
    protected PaySuccessNoticeInfo(Parcel in) {
        icon = in.readString();
        title = in.readString();
        // Booleans travel as one byte each. 1 means true, and anything else read back as 0 means
        // false.
        groupOrder = in.readByte() != 0;
        showShare = in.readByte() != 0;
        desc = in.createStringArrayList();
        iconInfo = in.createTypedArrayList(PaySuccessNoticeIconInfo.CREATOR);
        //JsonObject 无法直接序列化，因此保存为String再取出值
        shareBoard = new Gson().fromJson(in.readString(), JsonObject.class);
        button = in.createTypedArrayList(PaySuccessBtnInfo.CREATOR);
        orderBagInfo = in.readParcelable(OrderBagInfo.class.getClassLoader());
        wechatInfo = in.readParcelable(PaySuccessWechatInfo.class.getClassLoader());
    }

    public static final Creator<PaySuccessNoticeInfo> CREATOR = new Creator<PaySuccessNoticeInfo>() {
        @Override
        public PaySuccessNoticeInfo createFromParcel(Parcel in) {
            return new PaySuccessNoticeInfo(in);
        }

        @Override
        public PaySuccessNoticeInfo[] newArray(int size) {
            return new PaySuccessNoticeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeByte((byte) (groupOrder ? 1 : 0));
        dest.writeByte((byte) (showShare ? 1 : 0));
        dest.writeStringList(desc);
        dest.writeTypedList(iconInfo);
        // A null shareBoard is written as an empty string. When the constructor passes that to
        // Gson.fromJson, it returns null, so null survives the round trip.
        dest.writeString(shareBoard != null ? shareBoard.toString() : "");
        dest.writeTypedList(button);
        dest.writeParcelable(orderBagInfo, flags);
        dest.writeParcelable(wechatInfo, flags);
    }
}
