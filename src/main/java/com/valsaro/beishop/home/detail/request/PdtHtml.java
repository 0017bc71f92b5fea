/*
 * Carries a product's desc and props text, plus the link found under consult_url, all as strings.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtHtml extends MineBexBaseModel {
    @SerializedName("desc")
    public String desc;
    @SerializedName("props")
    public String props;
    @SerializedName("consult_url")
    public String consultUrl;
}
