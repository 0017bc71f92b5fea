/*
 * Gson-filled description of one pay method that is also Parcelable, so it can be written to and
 * rebuilt from an Android Parcel; writeToParcel and CREATOR must agree field by field.
 */
package com.valsaro.minebex.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayWayDescModel extends MineBexBaseModel implements Parcelable {

    @SerializedName("desc")
    public String desc;
    @SerializedName("promotion_text")
    public String promotionText;
    @SerializedName("disable")
    public int disable;// 是否可用
    @SerializedName("tip_title")
    public String tipTitle;// 弹窗提示
    @SerializedName("tip_text")
    public String tipText;
    @SerializedName("tip_icon")
    public String tipIcon;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: createFromParcel reads desc, promotionText,
        // disable, tipTitle, tipText, tipIcon in exactly this order, so adding or moving a field
        // means changing both sides together.
        dest.writeString(desc);
        dest.writeString(promotionText);
        dest.writeInt(disable);
        dest.writeString(tipTitle);
        dest.writeString(tipText);
        dest.writeString(tipIcon);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents carry no file descriptors.
        return 0;
    }

    public static final Creator<PayWayDescModel> CREATOR = new Creator<PayWayDescModel>() {
        @Override
        public final PayWayDescModel createFromParcel(Parcel in) {
            // Built through the no-arg constructor; null strings come back as null because
            // Parcel's writeString and readString carry null.
            PayWayDescModel model = new PayWayDescModel();
            model.desc = in.readString();
            model.promotionText = in.readString();
            model.disable = in.readInt();
            model.tipTitle = in.readString();
            model.tipText = in.readString();
            model.tipIcon = in.readString();
            return model;
        }

        @Override
        public final PayWayDescModel[] newArray(int size) {
            return new PayWayDescModel[size];
        }
    };
}
