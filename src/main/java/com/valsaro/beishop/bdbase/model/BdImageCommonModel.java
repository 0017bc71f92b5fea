/*
 * Gson model for an icon string with integer width and height, left at zero when the JSON omits
 * them.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BdImageCommonModel extends MineBexBaseModel {

    @SerializedName("icon")
    public String icon;

    @SerializedName("icon_width")
    public int iconWidth;

    @SerializedName("icon_height")
    public int iconHeight;

}
