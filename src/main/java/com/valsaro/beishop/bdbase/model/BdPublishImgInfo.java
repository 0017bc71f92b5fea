/*
 * Parcelable item in a media list for publishing, typed by the TYPE constants as an image, an
 * add-image slot, a video or an add-video slot. It keeps a local path and a remote URL apart.
 * setUrl sends strings starting with http to url and anything else to localPath, getUrl prefers
 * the remote URL, and isUploaded checks for an http URL. Videos also carry a compressed path and a
 * thumbnail URL, and width and height are stored. writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.valsaro.beishop.bdbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BdPublishImgInfo extends MineBexBaseModel implements Parcelable {
    private int type;
    private String localPath;
    private String url;
    private String videoCompressedPath;//视频压缩地址
    private String videoThumbUrl;//视频缩略图地址
    private int width;
    private int height;


    public static final int TYPE_IMG = 1;//图片
    public static final int TYPE_ADD_IMG = 2;//添加图片

    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_ADD_VIDEO = 4;//添加视频

    public BdPublishImgInfo(int type) {
        this.type = type;
    }


    public String getRemoteUrl() {
        return url;
    }

    public boolean isImgType() {
        return type == TYPE_IMG;
    }

    public boolean isVideoType() {
        return type == TYPE_VIDEO;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null or empty input leaves both fields unchanged; a value starting with https also matches
     * the http prefix and goes to url, while a path like /storage/x.jpg goes to localPath.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (url.startsWith("http")) {
            this.url = url;
        } else {
            this.localPath = url;
        }
    }

    /**
     * Falls back to localPath while no remote url is set, so one getter serves the item before and
     * after upload.
     */
    public String getUrl() {
        return TextUtils.isEmpty(url) ? localPath : url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Unlike setUrl, stores the value without any prefix or emptiness check.
     */
    public void setRemoteUrl(String url) {
        this.url = url;
    }

    /**
     * True only when url is non-empty and starts with http, so a value set through setRemoteUrl
     * without that prefix counts as not uploaded.
     */
    public boolean isUploaded() {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public void setVideoCompressedPath(String videoCompressedPath) {
        this.videoCompressedPath = videoCompressedPath;
    }

    public String getVideoCompressedPath() {
        return videoCompressedPath;
    }

    /**
     * Requires both the video type and a non-empty compressed path, so an add-video slot is never
     * compressed.
     */
    public boolean isCompressed() {
        return isVideoType() && !TextUtils.isEmpty(videoCompressedPath);
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.localPath);
        dest.writeString(this.url);
        dest.writeString(this.videoCompressedPath);
        dest.writeString(this.videoThumbUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected BdPublishImgInfo(Parcel in) {
        this.type = in.readInt();
        this.localPath = in.readString();
        this.url = in.readString();
        this.videoCompressedPath = in.readString();
        this.videoThumbUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<BdPublishImgInfo> CREATOR = new Creator<BdPublishImgInfo>() {
        @Override
        public BdPublishImgInfo createFromParcel(Parcel source) {
            return new BdPublishImgInfo(source);
        }

        @Override
        public BdPublishImgInfo[] newArray(int size) {
            return new BdPublishImgInfo[size];
        }
    };

}
