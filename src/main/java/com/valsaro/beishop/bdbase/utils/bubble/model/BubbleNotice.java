/*
 * Gson model of one bubble notice: its text, a fallback sell title, an image or avatar, a click
 * target and a target mark.
 */
package com.valsaro.beishop.bdbase.utils.bubble.model;

import com.google.gson.annotations.SerializedName;

public final class BubbleNotice {
    @SerializedName("toast_text")
    public String text;
    @SerializedName("avatar")
    private String avatarUrl;
    @SerializedName("img")
    private String imageUrl;
    @SerializedName("target")
    public String target;
    @SerializedName("sell_title")
    public String sellTitle;
    @SerializedName("target_mark")
    public String targetMark;


    /**
     * Prefers img over avatar and returns an empty string when neither is set, so callers never
     * get null.
     */
    public final String getImageUrl() {
        if (imageUrl != null) {
            return imageUrl;
        } else if (avatarUrl != null) {
            return avatarUrl;
        }
        return "";
    }
}
