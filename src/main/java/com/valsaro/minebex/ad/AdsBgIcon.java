/*
 * Holds a background icon's image string and its width and height, mapped by Gson, and is
 * Serializable so it can travel through Java serialization.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class AdsBgIcon extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("icon")
    public String mIcon = "";

    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;

    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;
}
