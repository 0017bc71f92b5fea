/*
 * Gson model for the response body, holding a list of ad entries plus a templates object.
 */
package com.valsaro.minebex.hbautumn.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.ad.AutumnAdItemModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @Note the response data  model
 */

public class AutumnModel extends MineBexBaseModel {

    @Expose
    @SerializedName("ads")
    public List<AutumnAdItemModel> ads;

    /**
     * Kept as an untyped JsonObject, so Gson stores this subtree without mapping it to a class.
     */
    @Expose
    @SerializedName("templates")
    public JsonObject templates;

}
