/*
 * Data for a WeChat promotion popup, with an avatar, nickname, button text, a type code,
 * description lines, icon entries and a WeChat id. Gson fills it from JSON, and it implements
 * Parcelable so it can be passed between components. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. It extends BaseModel from the upload package rather
 * than MineBexBaseModel.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

import java.util.ArrayList;

public class WeChatPromotionPopupModel extends BaseModel implements Parcelable {

    /**
     * 买手
     */
    public static final int SHOPPER_TYPE = 1;

    /**
     * 粉丝
     */
    public static final int FANS_TYPE = 2;

    @SerializedName("kf_avatar")
    public String mAvatar;

    @SerializedName("btn_text")
    public String mBtnText;

    @SerializedName("kf_nick")
    public String mNick;

    /**
     * No check ties this to SHOPPER_TYPE or FANS_TYPE, so any integer from JSON is kept.
     */
    @SerializedName("type")
    public int mType;

    @SerializedName("desc")
    public ArrayList<String> mDescList;

    @SerializedName("icon_info")
    public ArrayList<WeChatPromotionIconInfo> mIconList;

    @SerializedName("wechat_id")
    public String mWeChatId;

    protected WeChatPromotionPopupModel(Parcel in) {
        mAvatar = in.readString();
        mBtnText = in.readString();
        mNick = in.readString();
        mType = in.readInt();
        // createStringArrayList and createTypedArrayList return ArrayList, matching the declared
        // field types, and a null list written by writeStringList or writeTypedList comes back
        // null.
        mDescList = in.createStringArrayList();
        mIconList = in.createTypedArrayList(WeChatPromotionIconInfo.CREATOR);
        mWeChatId = in.readString();
    }

    public static final Creator<WeChatPromotionPopupModel> CREATOR = new Creator<WeChatPromotionPopupModel>() {
        @Override
        public WeChatPromotionPopupModel createFromParcel(Parcel in) {
            return new WeChatPromotionPopupModel(in);
        }

        @Override
        public WeChatPromotionPopupModel[] newArray(int size) {
            return new WeChatPromotionPopupModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatar);
        dest.writeString(mBtnText);
        dest.writeString(mNick);
        dest.writeInt(mType);
        dest.writeStringList(mDescList);
        dest.writeTypedList(mIconList);
        dest.writeString(mWeChatId);
    }
}
