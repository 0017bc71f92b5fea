/*
 * Gson-mapped description of one activity badge: its display type, image URL and pixel size, text
 * with font and background colors, a corner setting and an optional nested border. Every field
 * carries @Expose, so it is read even when Gson is set to exclude unannotated fields.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ActivityIconData extends MineBexBaseModel {

    @Expose
    @SerializedName("type")
    public String mShowType;

    @Expose
    @SerializedName("url")
    public String mIcon;

    @Expose
    @SerializedName("width")
    public int mIconWidth;

    @Expose
    @SerializedName("height")
    public int mIconHeight;

    @Expose
    @SerializedName("body")
    public String mText;

    @Expose
    @SerializedName("color")
    public String mFontColor;

    @Expose
    @SerializedName("bg_color")
    public String mBackgroundColor;

    @Expose
    @SerializedName("round_corner")
    public String mRoundCorner;

    @Expose
    @SerializedName("border")
    public BorderInfo mBorderInfo;

    /**
     * Nested border object; its width is a float, unlike the int icon sizes, and it stays null
     * when the border key is absent.
     */
    public static final class BorderInfo {

        @Expose
        @SerializedName("color")
        public String color;

        @Expose
        @SerializedName("width")
        public float width;
    }
}
