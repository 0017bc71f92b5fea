/*
 * Describes a sticker and the circle it belongs to: image name, ids, titles, description, a mark
 * and a type. Values are filled from JSON by the serialized names and passed between components as
 * a Parcelable. All fields are private and no accessors appear here, so values enter only through
 * deserialization or the Parcel constructor, which reads the eight fields in the order
 * writeToParcel writes them.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 圈贴对象
 */
public class StickerInfo implements Parcelable{

    @SerializedName("img")
    @Expose
    private String img;//贴图图片名称

    @SerializedName("circle_id")
    @Expose
    private int circleId;

    @SerializedName("mark")
    @Expose
    private int mark;

    @SerializedName("circle_title")
    @Expose
    private String circleTitle;

    @SerializedName("sticker_title")
    @Expose
    private String stickerTitle;

    @SerializedName("circle_des")
    @Expose
    private String circleDes;

    @SerializedName("sticker_id")
    @Expose
    private String stickerId;//贴图id
    @SerializedName("sticker_type")
    @Expose
    private int stickerType;


    /**
     * No-arg constructor used when deserializing JSON.
     */
    public StickerInfo () {

    }

    /**
     * Reached through CREATOR; each string and int read must match writeToParcel one for one, or
     * later fields receive shifted values.
     */
    protected StickerInfo(Parcel in) {
        img = in.readString();
        circleId = in.readInt();
        mark = in.readInt();
        circleTitle = in.readString();
        stickerTitle = in.readString();
        circleDes = in.readString();
        stickerId = in.readString();
        stickerType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeInt(circleId);
        dest.writeInt(mark);
        dest.writeString(circleTitle);
        dest.writeString(stickerTitle);
        dest.writeString(circleDes);
        dest.writeString(stickerId);
        dest.writeInt(stickerType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a StickerInfo from a Parcel.
     */
    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };
}
