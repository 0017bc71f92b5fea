/*
 * Gson-mapped item with a template name, a numeric template id and its payload, which is kept as
 * an untyped JsonObject for later reading.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AutumnItemModel extends MineBexBaseModel {

    @SerializedName("template_name")
    public String mAdTemplateName;

    @SerializedName("template_id")
    public int mAdId;

    @SerializedName("data")
    public JsonObject data;

}
