/*
 * Carries one video ad's data between screens as a Parcelable: identifiers, the prompt image and
 * video locations, the local file path and extra data, plus an optional card. The parcel holds
 * only the seven string fields, so widgetInfo does not survive a round trip and callers pass the
 * card separately.
 */
package com.valsaro.minebex.videoads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class AdsInfo extends MineBexBaseModel implements Parcelable {

    public String packageName;

    public String promptUrl;

    //广告视频文件的uri
    public String videoUrl;
    // 视频本地存储的路径
    public String filePath;

    public String bizId;

    public String sceneId;

    public String extra;

    public WidgetInfo widgetInfo;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with filePath last.
     * Reordering either side shifts every later string into the wrong field.
     */
    protected AdsInfo(Parcel in) {
        packageName = in.readString();
        promptUrl = in.readString();
        videoUrl = in.readString();
        bizId = in.readString();
        sceneId = in.readString();
        extra = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(promptUrl);
        dest.writeString(videoUrl);
        dest.writeString(bizId);
        dest.writeString(sceneId);
        dest.writeString(extra);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdsInfo> CREATOR = new Creator<AdsInfo>() {
        @Override
        public AdsInfo createFromParcel(Parcel in) {
            return new AdsInfo(in);
        }

        @Override
        public AdsInfo[] newArray(int size) {
            return new AdsInfo[size];
        }
    };

}
