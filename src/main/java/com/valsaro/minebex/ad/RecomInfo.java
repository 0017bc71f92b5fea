/*
 * Gson model for one recommendation: a key, a title, an image, and string arrays of sub texts and
 * sub images.
 */
package com.valsaro.minebex.ad;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class RecomInfo {
    @SerializedName("recom_key")
    @Expose
    public String recomKey;

    @Expose
    public String title; // 标题

    @Expose
    public String img;

    @SerializedName("sub_text")
    @Expose
    public String[] subText; // 运营文字

    @SerializedName("sub_img")
    @Expose
    public String[] subImg; // 运营小图标
}
