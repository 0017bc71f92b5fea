/*
 * Parcelable holder for an image's upload status, local file path and remote url. writeToParcel
 * writes three strings in the order status, path, url, and createFromParcel reads them back in
 * that same order. The two methods must change together.
 */
package com.valsaro.beishop.home.detail.uploadimage;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable
{
    public UploadStatus status;
    public String filePath;
    public String url;

    public final static Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator()
    {
        public ImageInfo createFromParcel(Parcel in) {
            ImageInfo info = new ImageInfo();
            // valueOf needs the exact constant name that writeToParcel wrote. A null or unknown
            // name throws.
            info.status = UploadStatus.valueOf(in.readString());
            info.filePath = in.readString();
            info.url = in.readString();
            return info;
        }
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];

        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status must be set before parcelling, because calling toString on a null status throws
        // NullPointerException.
        dest.writeString(this.status.toString());
        dest.writeString(this.filePath);
        dest.writeString(this.url);
    }

    @Override
    public String toString() {
        return String.format("State:%s,FilePath:%s,Url:%s", this.status, this.filePath, this.url);
    }
}
