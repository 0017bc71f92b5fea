/*
 * Gson model of a guide image with its width, height and a duration in seconds.
 */
package com.valsaro.beishop.bdbase.utils.bubble.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BubbleDiscoveryGuide extends MineBexBaseModel {
    @SerializedName("duration")
    public int duration;
    @SerializedName("height")
    public int height;
    @SerializedName("image")
    public String image;
    @SerializedName("width")
    public int width;

    /**
     * Converts seconds to milliseconds; duration 3 gives 3000.
     */
    public int getDuration() {
        return duration * 1000;
    }
}
