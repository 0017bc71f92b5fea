/*
 * Gson model for one bottom tab: the page to open, its title and text colors in normal and
 * selected state, icon URLs, whether it is a Weex page, and how it wants the status bar styled.
 */
package com.valsaro.minebex.tab;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TabItem {
    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("img")
    @Expose
    public String imageUrl;

    @SerializedName("img_sel")
    @Expose
    public String selectedImageUrl;

    @SerializedName("text_color")
    @Expose
    public String textColor;

    @SerializedName("text_color_sel")
    @Expose
    public String selectedTextColor;

    @SerializedName("is_weex")
    @Expose
    public boolean isWeex;

    @SerializedName("is_status_black")
    @Expose
    public boolean statusBarBlack;

    @SerializedName("hide_status_bar")
    @Expose
    public boolean hideStatusBar;
    
    /**
     * These fields are transient, so Gson skips them; TabIconLoadTask fills them with the loaded
     * icons before the tab views are built.
     */
    public transient Drawable selectedDrawable;

    public transient Drawable drawable;
}
