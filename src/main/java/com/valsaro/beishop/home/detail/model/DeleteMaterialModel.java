/*
 * Result of deleting a material: a success flag and a message.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DeleteMaterialModel extends MineBexBaseModel {

    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("message")
    @Expose
    public String message;

}
