/*
 * Holds an image URL with its width and height, filled by Gson from the JSON keys url, width and
 * height, and passable between Android components as a Parcel.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable {

    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    /**
     * Leaves url null and width and height at 0 until they are set.
     */
    public Image() {

    }

    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, int, int; the Parcel constructor reads them back in this same order.
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
