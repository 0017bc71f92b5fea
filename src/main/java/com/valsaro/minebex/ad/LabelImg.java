/*
 * Gson model for a label icon: the image string under the "icon" key and its width and height,
 * which stay 0 when absent.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LabelImg extends MineBexBaseModel {
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("icon_width")
    public int iconWidth;
    @Expose
    @SerializedName("icon_height")
    public int iconHeight;
}
