/*
 * Holds the icon and text shown on an ad card and passes them through a Parcel as four strings.
 */
package com.valsaro.minebex.videoads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

//广告卡片
public class WidgetInfo extends MineBexBaseModel implements Parcelable {

    //卡片图标
    public String widgetIconUrl;
    //卡片标题
    public String widgetTitle;
    //卡片描述
    public String widgetDesc;
    //卡片按钮文字
    public String widgetBtnContent;

    /**
     * The read order (icon, title, description, button text) must match writeToParcel, because
     * Parcel strings are positional.
     */
    protected WidgetInfo(Parcel in) {
        widgetIconUrl = in.readString();
        widgetTitle = in.readString();
        widgetDesc = in.readString();
        widgetBtnContent = in.readString();
    }

    public static final Creator<WidgetInfo> CREATOR = new Creator<WidgetInfo>() {
        @Override
        public WidgetInfo createFromParcel(Parcel in) {
            return new WidgetInfo(in);
        }

        @Override
        public WidgetInfo[] newArray(int size) {
            return new WidgetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, so a card parceled on its own arrives intact, unlike one nested inside
     * AdsInfo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(widgetIconUrl);
        dest.writeString(widgetTitle);
        dest.writeString(widgetDesc);
        dest.writeString(widgetBtnContent);

    }
}
