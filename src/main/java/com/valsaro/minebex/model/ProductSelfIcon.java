/*
 * Product icon with a url and int width and height from Gson. It also implements Serializable, so
 * it can travel as a Serializable extra.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductSelfIcon extends MineBexBaseModel implements Serializable{

    @SerializedName("icon")
    public String mIcon;//图标url

    @SerializedName("icon_width")
    public int mIconWidth;//icon宽

    @SerializedName("icon_height")
    public int mIconHeight;//icon高
}
