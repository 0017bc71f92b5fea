/*
 * Gson-mapped like state: a liked flag, a numeric status and count strings. The JSON key
 * num_string fills the field named number.
 */
package com.torvilia.obm.material.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LikeModel extends MineBexBaseModel {

    @SerializedName("liked")
    public boolean liked;
    @SerializedName("num_string")
    public String number;
    @SerializedName("like_status")
    public int likeStatus;
    @SerializedName("like_count")
    public String likeCount;
}
