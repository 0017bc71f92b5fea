/*
 * Gson model holding only the user_tag integer, mapped from the JSON key user_tag.
 */
package com.valsaro.minebex.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MineBexUserTag extends MineBexBaseModel {
    @Expose
    @SerializedName("user_tag")
    public int mUserTag;
}
