/*
 * Holds one tag placed on an image: tag ids and name, position strings, and the topic, moment,
 * item, price and redirect data it links to, read from JSON by the serialized names and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * handle the same twelve fields in the same order, so the two must change together. The int fields
 * left and top carry no serialized name and are not written to the parcel.
 */
package com.valsaro.minebex.c2c.filtershow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LabelInfo extends MineBexBaseModel implements Parcelable {
    @SerializedName("tag_detail_id")
    @Expose
    public String mTagDetailId;//详情标签id
    @SerializedName("tag_id")
    @Expose
    public String mTagId;//标签id
    @SerializedName("tag_name")
    @Expose
    public String mTagName;//标签名称
    /**
     * Position arrives as strings here; the int coordinates are kept separately in left and top
     * below.
     */
    @SerializedName("pic_x")
    @Expose
    public String mPicX;//X坐标
    @SerializedName("pic_y")
    @Expose
    public String mPicY;//Y坐标
    @SerializedName("type")
    @Expose
    public int type;
    @SerializedName("topic_id")
    @Expose
    public int mTopicId;//话题id
    @SerializedName("moment_id")
    @Expose
    public String mMomentId;//生活圈id
    @SerializedName("price")
    @Expose
    public String mPrice;//商品价格
    @SerializedName("iid")
    @Expose
    public int mIid;//商品id
    @SerializedName("moment_type")
    @Expose
    public int mMomentType;
    @SerializedName("redirect_type")
    @Expose
    public int mRedirectType;//跳转链接类型

    // 打标的坐标
    public int left, top;


    @Override public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format: strings and ints must follow exactly the sequence the
     * Parcel constructor reads, and adding a field on one side only shifts every later read.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mTagDetailId);
        parcel.writeString(mTagId);
        parcel.writeString(mTagName);
        parcel.writeString(mPicX);
        parcel.writeString(mPicY);
        parcel.writeInt(type);
        parcel.writeInt(mTopicId);
        parcel.writeString(mMomentId);
        parcel.writeString(mPrice);
        parcel.writeInt(mIid);
        parcel.writeInt(mMomentType);
        parcel.writeInt(mRedirectType);
    }

    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        public LabelInfo createFromParcel(Parcel in) {
            return new LabelInfo(in);
        }

        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }

    };

    /**
     * Reads back in writeToParcel's order and is reached only through CREATOR; a mismatch would,
     * for example, put the price string into mMomentId with no error raised.
     */
    private LabelInfo(Parcel parcel){
        mTagDetailId = parcel.readString();
        mTagId = parcel.readString();
        mTagName = parcel.readString();
        mPicX = parcel.readString();
        mPicY = parcel.readString();
        type = parcel.readInt();
        mTopicId = parcel.readInt();
        mMomentId = parcel.readString();
        mPrice = parcel.readString();
        mIid = parcel.readInt();
        mMomentType = parcel.readInt();
        mRedirectType = parcel.readInt();
    }

    /**
     * Empty constructor for JSON parsing and for callers that fill the public fields directly.
     */
    public LabelInfo(){

    }
}
