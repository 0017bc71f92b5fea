/*
 * Gson model holding a result flag and message plus one user's nick, obmCode and avatar; every
 * field carries @Expose and is bound to the JSON key named in @SerializedName.
 */
package com.torvilia.obm.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteConfirmInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("nick")
    public String nick;
    @Expose
    @SerializedName("obmCode")
    public String obmCode;
    @Expose
    @SerializedName("avatar")
    public String avatar;
}
