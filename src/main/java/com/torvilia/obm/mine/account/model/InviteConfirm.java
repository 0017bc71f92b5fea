/*
 * Gson response model for an invite confirmation: a success flag, a message, a link and a user
 * login type, each read from the JSON key in @SerializedName.
 */
package com.torvilia.obm.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteConfirm extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("link")
    public String link;
    @Expose
    @SerializedName("user_login_type")
    public int userLoginType;
}
