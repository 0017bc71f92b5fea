/*
 * Describes a themed home skin: a begin/end pair plus color and image settings for each screen
 * area. Each area is a ThemeItemModel, and the tab area is a TabAreaModel that adds selected
 * colors. The validity checks get stricter down the subclass chain, while the top-level check
 * accepts any value.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ThemeModel extends MineBexBaseModel {

    /**
     * 开始时间
     */
    @Expose
    @SerializedName("begin")
    public long mBegin;

    /**
     * 结束时间
     */
    @Expose
    @SerializedName("end")
    public long mEnd;

    @Expose
    @SerializedName("navigation_bar")
    public ThemeItemModel mNavigationBar;

    @Expose
    @SerializedName("loop_area")
    public ThemeItemModel mLoop;

    @Expose
    @SerializedName("icon_area")
    public ThemeItemModel mIcon;

    @Expose
    @SerializedName("status_bar")
    public ThemeItemModel mStatusBar;

    @Expose
    @SerializedName("tab_area")
    public TabAreaModel mTabArea;

    @Expose
    @SerializedName("refresh_header")
    public ThemeItemModel mPull2RefreshHeaderData;

    /**
     * Always true; it checks neither the time window nor any area.
     */
    public boolean isValidity() {
        return true;
    }

    public static class ThemeItemModel extends MineBexBaseModel {

        @Expose
        @SerializedName("bg_colors")
        public List<String> mBgColors;

        @Expose
        @SerializedName("bg_img")
        public String mBgImg;

        @Expose
        @SerializedName("text_color")
        public String mTestColor;

        /**
         * Valid only when at least one background color is given; a null or empty list fails.
         */
        public boolean isValidity() {
            return mBgColors != null && mBgColors.size() != 0;
        }
    }

    public static class TabAreaModel extends ThemeItemModel {

        @Expose
        @SerializedName("font_color")
        public String fontColor;

        @Expose
        @SerializedName("selected_colors")
        public List<String> selectedColors;

        @Expose
        @SerializedName("font_selected_color")
        public String fontSelectedColor;

        @Override
        public boolean isValidity() {
            // Adds a need for at least two selected colors on top of the background rule. For
            // example, one background color with two selected colors passes, while one selected
            // color fails.
            return super.isValidity() && selectedColors != null && selectedColors.size() >= 2;
        }
    }
}
