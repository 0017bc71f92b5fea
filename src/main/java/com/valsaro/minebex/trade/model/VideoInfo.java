/*
 * Holds a video link and its button title, read from JSON and parcelled as two strings in
 * declaration order.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VideoInfo extends MineBexBaseModel implements android.os.Parcelable {
    @Expose
    @SerializedName("video_detail_url")
    public String mVideoDetailUrl;

    @Expose
    @SerializedName("video_btn_title")
    public String mVideoBtnTitle;

    /**
     * Reads the URL and then the title, in the same order writeToParcel writes them. Swapping
     * either side swaps the two values.
     */
    protected VideoInfo(Parcel in) {
        mVideoDetailUrl = in.readString();
        mVideoBtnTitle = in.readString();
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's order. A null string is written here and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoDetailUrl);
        dest.writeString(mVideoBtnTitle);
    }
}
