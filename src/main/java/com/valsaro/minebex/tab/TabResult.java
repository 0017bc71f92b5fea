package com.valsaro.minebex.tab;

import android.graphics.drawable.BitmapDrawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Answer of the tab config API: the tabs and the background of the bottom bar.
 */
public class TabResult extends MineBexBaseModel {
    /**
     * Gson leaves success false and the objects null when keys are absent.
     */
    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public TabData data;

    public static final class TabData {
        @SerializedName("configs")
        @Expose
        public List<TabItem> configs;

        @SerializedName("tab_bg")
        @Expose
        public String tabBg;

        // loaded from tabBg by TabIconLoadTask
        public transient BitmapDrawable tabBgDrawable;
    }
}
