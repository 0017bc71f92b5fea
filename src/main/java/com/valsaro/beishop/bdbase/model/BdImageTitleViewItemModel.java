/*
 * Gson model pairing an icon string, a description and a target, mapped from the JSON icon, desc
 * and target keys.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BdImageTitleViewItemModel extends MineBexBaseModel {

    @SerializedName("icon")
    public String icon;

    @SerializedName("desc")
    public String desc;

    @SerializedName("target")
    public String target;
}
