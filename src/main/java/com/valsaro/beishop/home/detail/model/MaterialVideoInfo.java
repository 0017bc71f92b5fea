/*
 * Video attached to a material post. isVideoType in MaterialInfo and MaterialCircleInfo checks
 * only videoUrl.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialVideoInfo extends MineBexBaseModel {

    @SerializedName("video_url")
    public String videoUrl;

    @SerializedName("video_cover")
    public String videoCover;

    @SerializedName("video_tag")
    public String videoTag;

    /**
     * Cover size values, left at 0 when the keys are absent.
     */
    @SerializedName("cover_width")
    public int coverWidth;

    @SerializedName("cover_height")
    public int coverHeight;
}
