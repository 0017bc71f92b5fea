/*
 * Gson model of an icon: image URL, width and height, font and background colours as strings,
 * caption text and a display style, each bound to its JSON key and marked @Expose; a missing width
 * or height stays 0.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class ActivityIcon extends CommonData {

    // 表情图标地址
    @Expose
    @SerializedName("url")
    public String mIcon;
    // 表情包宽度
    @Expose
    @SerializedName("width")
    public int mIconWidth;
    // 表情包高度
    @Expose
    @SerializedName("height")
    public int mIconHeight;
    // 字体颜色
    @Expose
    @SerializedName("color")
    public String mFontColor;
    // 背景颜色
    @Expose
    @SerializedName("bg_color")
    public String mBackgroundColor;
    // 表情包下方的文字
    @Expose
    @SerializedName("body")
    public String mText;
    // 样式
    @Expose
    @SerializedName("type")
    public String mShowType;
}
