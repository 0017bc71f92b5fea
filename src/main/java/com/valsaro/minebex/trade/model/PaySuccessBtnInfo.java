/*
 * Carries one button for the pay-success prompt, parsed from JSON and passed between components as
 * a Parcelable. Eight fields are parcelled in a fixed order that the constructor and writeToParcel
 * share.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *  支付成功的提示框按钮逻辑
 */
public class PaySuccessBtnInfo implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("color")
    public String color;

    @SerializedName("type")
    public String type;

    @SerializedName("target")
    public String target;

    /**
     * Private, and parcelled as an int second in the sequence, between title and type.
     */
    @SerializedName("scene_type")
    private int sceneType;

    /* 拼团支付成功页按钮：文案、样式(white为白底)、动作(share为分享) */
    @SerializedName("text")
    public String text;

    @SerializedName("style")
    public String style;

    @SerializedName("action")
    public String action;


    /**
     * Reads in the order title, sceneType, type, target, color, text, style, action, which is not
     * the declaration order; writeToParcel must keep the same sequence.
     */
    protected PaySuccessBtnInfo(Parcel in) {
        title = in.readString();
        sceneType = in.readInt();
        type = in.readString();
        target = in.readString();
        color = in.readString();
        text = in.readString();
        style = in.readString();
        action = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor. PaySuccessNoticeInfo uses this CREATOR
     * to rebuild its button list.
     */
    public static final Creator<PaySuccessBtnInfo> CREATOR = new Creator<PaySuccessBtnInfo>() {
        @Override
        public PaySuccessBtnInfo createFromParcel(Parcel in) {
            return new PaySuccessBtnInfo(in);
        }

        @Override
        public PaySuccessBtnInfo[] newArray(int size) {
            return new PaySuccessBtnInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor field by field: title, sceneType, type, target, color, text, style,
     * action. Inserting a field anywhere here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(sceneType);
        dest.writeString(type);
        dest.writeString(target);
        dest.writeString(color);
        dest.writeString(text);
        dest.writeString(style);
        dest.writeString(action);
    }
}
