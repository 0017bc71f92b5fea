/*
 * Parcelable snapshot of one upload slot: its status, local file path and uploaded link. The
 * creator reads the three strings back in the same order writeToParcel writes them, with the
 * status stored by its enum name and rebuilt through valueOf.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    public UploadStatus state;
    public String filePath;
    public String url;

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }

        @Override
        public ImageInfo createFromParcel(Parcel in) {
            ImageInfo info = new ImageInfo();
            // valueOf accepts only an exact constant name, so state must be set before writing,
            // since writeToParcel calls its toString.
            info.state = UploadStatus.valueOf(in.readString());
            info.filePath = in.readString();
            info.url = in.readString();
            return info;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state.toString());
        dest.writeString(filePath);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
    }

}
