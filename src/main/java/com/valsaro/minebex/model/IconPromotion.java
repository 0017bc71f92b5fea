/*
 * Describes an icon with an image, a width and height, text, an int type, a gmt_begin to gmt_end
 * window and a position string. It also holds vertical and horizontal spacing. On construction,
 * position defaults to left_center and both spacings to 0, and the three constants name the
 * possible position values.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status icon
 */
public class IconPromotion extends MineBexBaseModel implements Serializable{
    public static final String ICON_POSITION_LEFT_CENTER = "left_center";
    public static final String ICON_POSITION_LEFT_TOP = "left_top";
    public static final String ICON_POSITION_RIGHT_TOP = "right_top";

    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;

    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("txt")
    public String mText;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    /**
     * 默认图标居左对齐
     */
    @Expose
    @SerializedName("position")
    public String mPosition = ICON_POSITION_LEFT_CENTER;

    /**
     * 上下横向间距，单位 px
     */
    @Expose
    @SerializedName("vertical_spacing")
    public float verticalSpacing = 0.f;
    @Expose
    @SerializedName("horizontal_spacing")
    public float horizontalSpacing = 0.f;

    @SerializedName("icon_filter")
    public boolean mIconFilter;

}
