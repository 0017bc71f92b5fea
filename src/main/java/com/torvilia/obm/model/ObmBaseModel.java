package com.torvilia.obm.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Generic response envelope whose data field takes the caller's type M; SerializedName maps JSON
 * keys such as user_login_type onto these fields.
 */
public class ObmBaseModel<M> extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public M data;
    @SerializedName("user_login_type")
    public int userLoginType;
}
