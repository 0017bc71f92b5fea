/*
 * Gson model for an IM status response, holding a success flag and a list of per-user StatusModel
 * entries.
 */
package com.valsaro.minebex.message.status;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ImStatusModel extends MineBexBaseModel{
    @SerializedName("status")
    public List<StatusModel> status;
    @SerializedName("success")
    public boolean success;
}
