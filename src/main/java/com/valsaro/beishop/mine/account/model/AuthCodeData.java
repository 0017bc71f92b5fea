package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Reply to a WeChat auth code: a session when the account is logged in, or a token when a phone
 * must still be bound.
 */
public class AuthCodeData extends MineBexBaseModel {
    @SerializedName("session")
    public String session;
    @SerializedName("token")
    public String token;
    /**
     * The uid arrives as a string, not a number.
     */
    @SerializedName("uid")
    public String mUid;
    /**
     * Kept as the server's number. It is not interpreted in this model.
     */
    @SerializedName("user_login_type")
    public int userLoginType;
}
