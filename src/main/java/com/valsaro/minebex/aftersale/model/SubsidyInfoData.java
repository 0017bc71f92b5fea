/*
 * Plain public fields without @SerializedName, so Gson matches JSON keys to these exact names,
 * such as right_title.
 */
package com.valsaro.minebex.aftersale.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class SubsidyInfoData extends MineBexBaseModel {

    public String title;
    public String desc;
    public String right_title;
    public String arrow_image;
    public String target;
}
