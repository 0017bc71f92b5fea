/*
 * Result of a draw call, decoded by Gson: success and message report the call, drawResult flags
 * the draw outcome, and drawFailImg or awardInfo hold what to show.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FloatViewRequestResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success = true;

    @SerializedName("message")
    public String message;

    @SerializedName("draw_result")
    public boolean drawResult;

    @SerializedName("draw_fail_img")
    public DrawFailImg drawFailImg;

    /**
     * Kept as a raw JsonObject, so callers parse the award fields themselves.
     */
    @SerializedName("award_info")
    public JsonObject awardInfo;

    public static class DrawFailImg extends MineBexBaseModel {
        @SerializedName("url")
        public String mUrl;

        @SerializedName("img_width")
        public int mIconWidth;

        @SerializedName("img_height")
        public int mIconHeight;
    }
}
