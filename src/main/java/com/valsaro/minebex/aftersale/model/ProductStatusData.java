/*
 * Gson model pairing an integer id with a status string, both marked @Expose.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductStatusData extends MineBexBaseModel {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("status")
    @Expose
    public String status;

}
