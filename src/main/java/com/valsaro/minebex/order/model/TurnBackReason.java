/*
 * One return-reason option, with an integer id read from the JSON key reason and a description,
 * made parcelable so it can travel between Android components.
 */
package com.valsaro.minebex.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TurnBackReason extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("reason")
    public int id;

    @Expose
    public String desc;

    /**
     * Reads fields in the same order writeToParcel writes them, id then desc, and changing one
     * side alone misaligns the parcel.
     */
    protected TurnBackReason(Parcel in) {
        id = in.readInt();
        desc = in.readString();
    }

    public static final Creator<TurnBackReason> CREATOR = new Creator<TurnBackReason>() {
        @Override
        public TurnBackReason createFromParcel(Parcel in) {
            return new TurnBackReason(in);
        }

        @Override
        public TurnBackReason[] newArray(int size) {
            return new TurnBackReason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(desc);
    }
}
