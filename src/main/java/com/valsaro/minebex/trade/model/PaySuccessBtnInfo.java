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

    @SerializedName("scene_type")
    private int sceneType;


    /**
     * Reads in the order title, sceneType, type, target, color, which is not the declaration
     * order; writeToParcel must keep the same sequence.
     */
    protected PaySuccessBtnInfo(Parcel in) {
        title = in.readString();
        sceneType = in.readInt();
        type = in.readString();
        target = in.readString();
        color = in.readString();
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(sceneType);
        dest.writeString(type);
        dest.writeString(target);
        dest.writeString(color);
    }
}
