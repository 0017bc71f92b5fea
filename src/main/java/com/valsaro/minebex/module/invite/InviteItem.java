/*
 * One row of the invite_records list in InviteFriendModel, mapped by Gson: the invited user's
 * nick, the invite time as a string, a description, and a numeric status with its display text.
 */
package com.valsaro.minebex.module.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteItem extends MineBexBaseModel {
    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("nick")
    @Expose
    public String nick;

    @SerializedName("invite_time")
    @Expose
    public String invite_time;

    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("status_desc")
    @Expose
    public String status_desc;


}
