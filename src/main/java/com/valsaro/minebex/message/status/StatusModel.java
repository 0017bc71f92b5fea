/*
 * Gson model for one user's status entry, mapping the uid string and the integer statu field from
 * JSON.
 */
package com.valsaro.minebex.message.status;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StatusModel extends MineBexBaseModel{
    @SerializedName("uid")
    public String uid;
    @SerializedName("statu")
    public int statu;
}
