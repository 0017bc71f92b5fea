/*
 * Gson model for one ad entry: each public string is filled from the JSON key named in its
 * SerializedName, and Expose keeps it when Gson handles only exposed fields.
 */
package com.valsaro.minebex.hbautumn.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Note the mmodel for item
 */

public class AutumnAdItemModel extends MineBexBaseModel {

    @Expose
    @SerializedName("ad_id")
    public String mAdId;

    @Expose
    @SerializedName("ad_name")
    public String mAdName;

    @Expose
    @SerializedName("template_name")
    public String mAdTemplateName;

    @Expose
    @SerializedName("ad_position")
    public String mAdPosition;

}
