/*
 * Describes one image, with its JSON keys mapped by Gson annotations and a Parcel form. Only
 * mImgID, mUrl, mTags and filePath travel through the parcel, so after unparcelling, mFilterType
 * is back at 0 and mStickerInfos and url2 are null. getBitmapUrl prefers the remote url and falls
 * back to the local file path.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ImgItem extends MineBexBaseModel implements Parcelable {

    public static final Creator<ImgItem> CREATOR = new Creator<ImgItem>() {
        @Override
        public ImgItem createFromParcel(Parcel in) {
            return new ImgItem(in);
        }

        @Override
        public ImgItem[] newArray(int size) {
            return new ImgItem[size];
        }
    };
    public int mFilterType = 0;
    public List<StickerInfo> mStickerInfos;
    @Expose
    @SerializedName("img_id")
    public String mImgID;
    @Expose
    @SerializedName("url")
    public String mUrl;
    public String url2;
    @Expose
    @SerializedName("tags")
    public List<LabelInfo> mTags;

    public ImgItem() {
    }


    public String filePath;

    protected ImgItem(Parcel in) {
        mImgID = in.readString();
        mUrl = in.readString();
        // Tags are written with writeTypedList and rebuilt with LabelInfo.CREATOR, so both sides
        // must keep treating them as a typed list of LabelInfo.
        mTags = in.createTypedArrayList(LabelInfo.CREATOR);
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImgID);
        dest.writeString(mUrl);
        dest.writeTypedList(mTags);
        dest.writeString(filePath);
    }

    /**
     * Example: with mUrl null and filePath set, the file path is returned. An empty mUrl is still
     * not null, so it is returned instead of the file path.
     */
    public String getBitmapUrl() {
        return mUrl != null ? mUrl : filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
