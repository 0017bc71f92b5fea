/*
 * Gson model for a promotion label: a type, text, several colors, and an image URL whose width and
 * height are given for the image case.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionTag extends MineBexBaseModel {
    /**
     * 文案类型
     */
    @Expose
    @SerializedName("type")
    public String mType;
    /**
     * 文案内容
     */
    @Expose
    @SerializedName("text")
    public String mText;
    /**
     * 字体颜色
     */
    @SerializedName("text_color")
    public String mTextColor;
    /**
     * 背景颜色
     */
    @SerializedName("bg_color")
    public String mBgColor;
    @SerializedName("frame_color")
    public String mFrameColor;
    @SerializedName("color")
    public String mColor;
    /**
     * 图片URL，当type=image的时候需要显示该图片。
     */
    @Expose
    @SerializedName("url")
    public String mUrl;

    /**
     * 文案图片高度
     */
    @Expose
    @SerializedName("height")
    public int mHeight;
    /**
     * 文案图片宽度
     */
    @Expose
    @SerializedName("width")
    public int mWidth;
}
